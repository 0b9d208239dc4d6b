/*
 * An immutable value for one store search result. The constructor sets every field once and the
 * getters only read them back. getTypeAlphabet derives a single letter from bizCat.
 */
package com.talvazo.applite.android.model;

import java.io.Serializable;

/**
 * One applite listed by the store search.
 */
public class StoreApplite implements Serializable {

    /**
     * A primitive, so unlike the Action and ActionSet ids it can never be null.
     */
    private long id;
    private String title;
    private String desc;
    private String bizCat;
    private String logoUrl;
    private String bgUrl;

    public StoreApplite(long id, String title, String desc, String bizCat, String logoUrl, String bgUrl) {
        this.id = id;
        this.title = title;
        this.desc = desc;
        this.bizCat = bizCat;
        this.logoUrl = logoUrl;
        this.bgUrl = bgUrl;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getBizCat() {
        return bizCat;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    /**
     * The category's first letter in upper case, or "" when there is no category.
     */
    public String getTypeAlphabet() {
        // For example, "restaurant" gives "R". toUpperCase uses the default locale, so under a
        // Turkish locale an "i" becomes a dotted capital I.
        return bizCat == null || bizCat.isEmpty() ? "" : bizCat.substring(0, 1).toUpperCase();
    }
}
