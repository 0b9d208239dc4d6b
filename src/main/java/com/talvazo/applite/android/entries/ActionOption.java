/*
 * Holds a named option with a count and a type string.
 */
package com.talvazo.applite.android.entries;

public class ActionOption {
    private String name;
    private int count;
    private String type;

    /**
     * Never returns null: a null name becomes an empty string and other names are trimmed.
     */
    public String getName() {
        return name == null ? "" : name.trim();
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Defaults are an empty type and name and a count of 1.
     */
    public static ActionOption create() {
        ActionOption actionOption = new ActionOption();
        actionOption.setType("");
        actionOption.setName("");
        actionOption.setCount(1);
        return actionOption;
    }
}
