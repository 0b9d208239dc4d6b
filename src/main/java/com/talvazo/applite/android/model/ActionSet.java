/*
 * Jackson-bound model of a whole applite. Its top-level actions arrive as actionRelations, each
 * wrapping one Action. getFirstLevelActions unwraps them into a plain list, and addActionRelations
 * appends to the same list, creating it on first use. Fields without a setter, such as systemCode,
 * scanCount and metaData, cannot be changed through this class's methods. getFirstLevelActions is
 * marked @JsonIgnore, so writing the set back to JSON does not add a derived firstLevelActions
 * property.
 */
package com.talvazo.applite.android.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.talvazo.applite.android.enums.AccessLevel;
import com.talvazo.applite.android.enums.AuthType;
import com.talvazo.applite.android.enums.Category;
import com.talvazo.applite.android.enums.NavigationStyle;
import com.talvazo.applite.android.enums.Theme;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * An applite: its header, style and top-level actions (actionRelations). Fields with only a
 * getter are filled from JSON through the field.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActionSet {

    /**
     * Boxed; null until it is set or read from JSON.
     */
    private Long id;
    private String title;
    private String appDisplayTitle;
    private String description;
    /**
     * Boxed; null when the JSON has no version.
     */
    private Integer version;
    /**
     * Holds a NavigationStyle, the same enum that NoticeBoardFragment passes to ActionListAdapter
     * as NEWS_BOARD.
     */
    private NavigationStyle layoutDesign;
    private Theme uiTheme;
    private Category businessCategory;
    private String label;
    private String logoUrl;
    private String backgroundUrl;
    private AccessLevel sharedPreference;
    private AuthType securityPreference;
    // Compared with the code typed to install a PASSWORD set.
    private String systemCode;
    /**
     * A primitive, so it reads 0 when the JSON has no scanCount.
     */
    private long scanCount;
    // A JSON object held as a string, e.g. "{\"linkedActionSets\":\"12,13\"}".
    private String metaData;
    private Date createdDate;
    private Date updatedDate;
    /**
     * Null until the JSON supplies relations or addActionRelations is first called.
     * getActionRelations returns this very list, so callers share it and can change it.
     */
    private List<ActionSetAction> actionRelations;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAppDisplayTitle() {
        return appDisplayTitle;
    }

    public void setAppDisplayTitle(String appDisplayTitle) {
        this.appDisplayTitle = appDisplayTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public NavigationStyle getLayoutDesign() {
        return layoutDesign;
    }

    public void setLayoutDesign(NavigationStyle layoutDesign) {
        this.layoutDesign = layoutDesign;
    }

    public Theme getUiTheme() {
        return uiTheme;
    }

    public void setUiTheme(Theme uiTheme) {
        this.uiTheme = uiTheme;
    }

    public Category getBusinessCategory() {
        return businessCategory;
    }

    public void setBusinessCategory(Category businessCategory) {
        this.businessCategory = businessCategory;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public AccessLevel getSharedPreference() {
        return sharedPreference;
    }

    public void setSharedPreference(AccessLevel sharedPreference) {
        this.sharedPreference = sharedPreference;
    }

    public AuthType getSecurityPreference() {
        return securityPreference;
    }

    public void setSecurityPreference(AuthType securityPreference) {
        this.securityPreference = securityPreference;
    }

    public String getSystemCode() {
        return systemCode;
    }

    public long getScanCount() {
        return scanCount;
    }

    public String getMetaData() {
        return metaData;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public Date getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }

    public List<ActionSetAction> getActionRelations() {
        return actionRelations;
    }

    /**
     * Creates the list lazily, so the first call turns a null list into a one-element list.
     * Duplicate and null relations are added as given, with no check.
     */
    public void addActionRelations(ActionSetAction relation) {
        if (actionRelations == null) {
            actionRelations = new ArrayList<>();
        }
        actionRelations.add(relation);
    }

    /**
     * The action of each relation, in relation order; empty, never null, when there are none.
     */
    @JsonIgnore
    public List<Action> getFirstLevelActions() {
        // A new list on every call, so changing the result does not touch actionRelations.
        List<Action> actions = new ArrayList<>();
        if (actionRelations != null) {
            for (ActionSetAction relation : actionRelations) {
                // A relation without an action adds null, which keeps positions in line with
                // actionRelations: relations holding a, none and c give [a, null, c].
                actions.add(relation.getAction());
            }
        }
        return actions;
    }
}
