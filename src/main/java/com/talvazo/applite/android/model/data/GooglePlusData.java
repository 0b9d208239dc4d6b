/*
 * Payload carrying one Google Plus id string, which also serves as its metadata.
 */
package com.talvazo.applite.android.model.data;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import java.io.Serializable;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "@type", use = JsonTypeInfo.Id.NAME)
@JsonTypeName("googlePlus")
public class GooglePlusData extends ActionData implements Serializable {

    String googlePlusId;

    @Override
    public String getMetadata() {
        // Returns the raw id, so the metadata is null whenever googlePlusId was never set.
        return googlePlusId;
    }

    public String getGooglePlusId() {
        return googlePlusId;
    }

    public void setGooglePlusId(String googlePlusId) {
        this.googlePlusId = googlePlusId;
    }
}
