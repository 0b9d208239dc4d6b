/*
 * Holds an action summary's name, its id and the list of action types it contains.
 */
package com.talvazo.applite.android.entries;

import java.util.ArrayList;
import java.util.List;

import com.talvazo.applite.android.enums.ActionType;

public class ActionSummary {
    private String name;
    private Long id;
    private List<ActionType> items;

    /**
     * A null name becomes an empty string; other names are trimmed.
     */
    public String getName() {
        return name == null ? "" : name.trim();
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * The list is created on the first call and keeps duplicates in insertion order; this class
     * has no getter for it.
     */
    public void addItem(ActionType type) {
        if (items == null) {
            items = new ArrayList<ActionType>();
        }
        items.add(type);
    }
}
