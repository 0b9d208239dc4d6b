/*
 * Holds the free text of an info action, selected when "@type" is "info". getInfo returns the text
 * and setInfo replaces it; null is allowed both ways.
 */
package com.talvazo.applite.android.model.data;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import java.io.Serializable;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "@type", use = JsonTypeInfo.Id.NAME)
@JsonTypeName("info")
public class InfoData extends ActionData implements Serializable {

    String info;

    /**
     * Fixed label; the text itself never appears in metadata.
     */
    @Override
    public String getMetadata() {
        return "Information";
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
