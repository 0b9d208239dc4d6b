/*
 * Payload holding an in-app link string, bound to JSON as "appliteLink" through its getter and
 * setter, with a fixed metadata label.
 */
package com.talvazo.applite.android.model.data;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import java.io.Serializable;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "@type", use = JsonTypeInfo.Id.NAME)
@JsonTypeName("appliteLink")
public class AppliteLinkData extends ActionData implements Serializable {
    String appliteLink;
    String embeddedUrl;

    public String getAppliteLink() {
        return appliteLink;
    }

    public void setAppliteLink(String appliteLink) {
        this.appliteLink = appliteLink;
    }

    @Override
    public String getMetadata() {
        // Returns fixed text whatever the link holds, so it is never null.
        return "View details";
    }

}
