/*
 * Pairs a numeric id and a string value with the label inherited from LabelledItem.
 */
package com.talvazo.applite.android.entries;

public class IdValueEntry extends LabelledItem {
    private long id;
    private String value;

    /**
     * Starts with an empty label, so getLabel and getName return an empty string, not null; id
     * stays 0 and value stays null.
     */
    public static IdValueEntry create() {
        IdValueEntry entry = new IdValueEntry();
        entry.setLabel("");
        return entry;
    }

    public IdValueEntry() {
        super();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
