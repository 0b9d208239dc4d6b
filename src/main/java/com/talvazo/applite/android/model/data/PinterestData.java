/*
 * Payload carrying one Pinterest id string, which also serves as its metadata.
 */
package com.talvazo.applite.android.model.data;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import java.io.Serializable;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "@type", use = JsonTypeInfo.Id.NAME)
@JsonTypeName("pinterest")
public class PinterestData extends ActionData implements Serializable {

    String pinterestId;

    @Override
    public String getMetadata() {
        // Returns the raw id, so the metadata is null whenever pinterestId was never set.
        return pinterestId;
    }

    public String getPinterestId() {
        return pinterestId;
    }

    public void setPinterestId(String pinterestId) {
        this.pinterestId = pinterestId;
    }
}
