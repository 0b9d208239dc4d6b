/*
 * A LabelledItem whose label can also be set as a search filter.
 */
package com.talvazo.applite.android.entries;

public class NamedEntry extends LabelledItem {
    public static NamedEntry create() {
        NamedEntry entry = new NamedEntry();
        entry.setLabel("");
        return entry;
    }

    public NamedEntry() {
        super();
    }

    /**
     * Writes the same label field as setName and setQuery.
     */
    public void setSearchFilter(String searchFilter) {
        this.label = searchFilter;
    }
}
