package com.talvazo.applite.android.entries;

/**
 * Labelled entry with no extra fields.
 */
public class NamedEntry extends LabelledItem {
    /**
     * Starts the label as "" rather than null.
     */
    public static NamedEntry create() {
        NamedEntry spinnerOption = new NamedEntry();
        spinnerOption.setLabel("");
        return spinnerOption;
    }

    public NamedEntry() {
        super();
    }

    public void setSearchFilter(String searchFilter) {
        this.label = searchFilter;
    }
}
