/*
 * Holds the handle of a Twitter action, chosen when "@type" is "twitter". The handle is stored as
 * given, so whether it carries a leading "@" depends on the JSON.
 */
package com.talvazo.applite.android.model.data;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import java.io.Serializable;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "@type", use = JsonTypeInfo.Id.NAME)
@JsonTypeName("twitter")
public class TwitterData extends ActionData implements Serializable {

    String handle;

    /**
     * Returns the raw handle, which stays null when the JSON has none.
     */
    @Override
    public String getMetadata() {
        return handle;
    }

    public String getHandle() {
        return handle;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }
}
