/*
 * Holds a Long id with an int index; the constructor always replaces the -1 default with its own
 * index.
 */
package com.talvazo.applite.android.ids;

public class IdIndexPair {
    Long id;
    int index = -1;
    public IdIndexPair(Long id, int index) {
        this.id = id;
        this.index = index;
    }
    public Long getId() {
        return this.id;
    }
    public int getIndex() {
        return index;
    }
}
