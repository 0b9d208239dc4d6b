/*
 * Payload that marks an action as a group, carrying a SectionType and a text tag; it supplies an
 * empty metadata text.
 */
package com.talvazo.applite.android.model.data;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.talvazo.applite.android.enums.SectionType;

import java.io.Serializable;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "@type", use = JsonTypeInfo.Id.NAME)
@JsonTypeName("actionGroup")
public class ActionGroupData extends ActionData implements Serializable {

    SectionType actionGroupType;
    String groupTag;

    /**
     * The no-argument constructor lets Jackson create the object before filling fields through the
     * setters.
     */
    public ActionGroupData() {
    }

    public ActionGroupData(SectionType actionGroupType, String groupTag) {
        this.actionGroupType = actionGroupType;
        this.groupTag = groupTag;
    }

    public SectionType getActionGroupType() {
        return actionGroupType;
    }

    public void setActionGroupType(SectionType actionGroupType) {
        this.actionGroupType = actionGroupType;
    }

    public String getGroupTag() {
        return groupTag;
    }

    public void setGroupTag(String groupTag) {
        this.groupTag = groupTag;
    }

    @Override
    public String getMetadata() {
        // Returns an empty string rather than null, unlike the payloads whose metadata is null.
        return "";
    }
}
