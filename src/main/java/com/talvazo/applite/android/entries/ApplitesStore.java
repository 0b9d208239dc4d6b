/*
 * One process-wide holder of the store search query, created eagerly, so every caller of
 * getInstance shares the same value.
 */
package com.talvazo.applite.android.entries;

/**
 * The store's search state, shared by every store screen.
 */
public class ApplitesStore {

    private static final ApplitesStore instance = new ApplitesStore();

    private String query = "";

    public static ApplitesStore getInstance() {
        return instance;
    }

    // "" when no query, or a null one, was set.
    public String getQuery() {
        return query == null ? "" : query;
    }

    /**
     * null is accepted here; getQuery then reports it as "".
     */
    public void setQuery(String query) {
        this.query = query;
    }
}
