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
}
