/*
 * Payload carrying one image URL string, bound as "imageUrl", with fixed metadata.
 */
package com.talvazo.applite.android.model.data;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import java.io.Serializable;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "@type", use = JsonTypeInfo.Id.NAME)
@JsonTypeName("image")
public class ImageData extends ActionData implements Serializable {

    String imageUrl;

    @Override
    public String getMetadata() {
        // Constant label that does not depend on imageUrl, so it is never null.
        return "Image";
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
