/*
 * Wraps one action id as a Long, which may be null and is fixed at construction.
 */
package com.talvazo.applite.android.ids;

public class ActionIdBox {
    Long id;
    public ActionIdBox(Long actionId) {
        this.id = actionId;
    }
    public Long getId(){
        return this.id;
    }
}
