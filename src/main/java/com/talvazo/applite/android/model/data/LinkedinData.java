/*
 * Payload carrying one LinkedIn id string, which also serves as its metadata.
 */
package com.talvazo.applite.android.model.data;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import java.io.Serializable;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "@type", use = JsonTypeInfo.Id.NAME)
@JsonTypeName("linkedin")
public class LinkedinData extends ActionData implements Serializable {
    String linkedinId;

    @Override
    public String getMetadata() {
        // Returns the raw id, so the metadata is null whenever linkedinId was never set.
        return linkedinId;
    }

    public String getLinkedinId() {
        return linkedinId;
    }

    public void setLinkedinId(String linkedinId) {
        this.linkedinId = linkedinId;
    }
}
