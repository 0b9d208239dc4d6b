package com.talvazo.applite.android.entries;

/**
 * Base for entries that carry a display label, which is null until set.
 */
public class LabelledItem {
    protected String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    // The label also serves as the name or search query: every setter below writes it.
    public String getName() {
        return label;
    }

    public void setName(String name) {
        this.label = name;
    }

    public void setQuery(String query) {
        this.label = query;
    }
}
