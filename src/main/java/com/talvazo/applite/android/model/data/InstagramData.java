/*
 * Payload carrying one Instagram id string, which also serves as its metadata.
 */
package com.talvazo.applite.android.model.data;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import java.io.Serializable;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "@type", use = JsonTypeInfo.Id.NAME)
@JsonTypeName("instagram")
public class InstagramData extends ActionData implements Serializable {

    String instagramId;

    @Override
    public String getMetadata() {
        // Returns the raw id, so the metadata is null whenever instagramId was never set.
        return instagramId;
    }

    public String getInstagramId() {
        return instagramId;
    }

    public void setInstagramId(String instagramId) {
        this.instagramId = instagramId;
    }
}
