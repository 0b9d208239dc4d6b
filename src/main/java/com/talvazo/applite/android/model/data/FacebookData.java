/*
 * Payload carrying one Facebook id string, which also serves as its metadata.
 */
package com.talvazo.applite.android.model.data;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import java.io.Serializable;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "@type", use = JsonTypeInfo.Id.NAME)
@JsonTypeName("facebook")
public class FacebookData extends ActionData implements Serializable {

    String facebookId;

    @Override
    public String getMetadata() {
        // Returns the raw id, so the metadata is null whenever facebookId was never set.
        return facebookId;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }
}
