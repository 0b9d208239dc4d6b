/*
 * Wraps one Long id with no getter, so the value can be read only through the package-visible
 * field.
 */
package com.talvazo.applite.android.ids;

public class RecordIdBox {
    Long id;
    public RecordIdBox(Long id) {
        this.id = id;
    }
}
