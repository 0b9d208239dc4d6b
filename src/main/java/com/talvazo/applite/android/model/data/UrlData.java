/*
 * Holds the link of a URL action, selected when "@type" is "url". The string is kept exactly as
 * given and is not parsed into a URI here.
 */
package com.talvazo.applite.android.model.data;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import java.io.Serializable;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "@type", use = JsonTypeInfo.Id.NAME)
@JsonTypeName("url")
public class UrlData extends ActionData implements Serializable {

    String url;

    /**
     * The URL itself serves as metadata, and is null when the JSON has none.
     */
    @Override
    public String getMetadata() {
        return url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
