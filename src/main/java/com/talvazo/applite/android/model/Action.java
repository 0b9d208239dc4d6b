/*
 * Holds one node of an action tree as read from JSON. children nests further Action objects of the
 * same shape, so a group can hold groups. Every field has a getter and most have a setter. Because
 * the class is Serializable, a whole tree can go through Java serialization, provided each
 * ActionData subclass in it is also serializable.
 */
package com.talvazo.applite.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.talvazo.applite.android.enums.ActionType;
import com.talvazo.applite.android.enums.Visibility;
import com.talvazo.applite.android.model.data.ActionData;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * One action of an applite. data carries its type-specific fields under "@type"; a group action
 * holds its members in children. Fields with only a getter are filled from JSON through the
 * field.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Action implements Serializable {

    /**
     * Boxed, so a node with no id in the JSON stays null rather than 0.
     */
    private Long id;
    private String title;
    private String description;
    private ActionType type;
    private ActionData data;
    /**
     * Null, not an empty list, when the JSON has no children.
     */
    private List<Action> children;
    /**
     * Boxed; null when the JSON leaves out the index.
     */
    private Integer listIndex;
    // false when the JSON has no "active", and inactive actions are not stored.
    private boolean active;
    private Visibility visibility;
    private Date createdDate;
    private Date updatedDate;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ActionType getType() {
        return type;
    }

    public void setType(ActionType type) {
        this.type = type;
    }

    public ActionData getData() {
        return data;
    }

    public void setData(ActionData data) {
        this.data = data;
    }

    public List<Action> getChildren() {
        return children;
    }

    public void setChildren(List<Action> children) {
        this.children = children;
    }

    public Integer getListIndex() {
        return listIndex;
    }

    public void setListIndex(Integer listIndex) {
        this.listIndex = listIndex;
    }

    public boolean isActive() {
        return active;
    }

    public Visibility getVisibility() {
        return visibility;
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
}
