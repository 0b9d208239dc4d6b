/*
 * Wraps one Long id, fixed at construction; null is accepted.
 */
package com.talvazo.applite.android.ids;

public class ItemIdBox {
    Long id;
    public ItemIdBox(Long id) {
        this.id = id;
    }
    public Long getId() {
        return this.id;
    }
}
