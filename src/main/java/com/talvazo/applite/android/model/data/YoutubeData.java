/*
 * Payload carrying a YouTube URL string that is also returned as its metadata.
 */
package com.talvazo.applite.android.model.data;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import java.io.Serializable;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "@type", use = JsonTypeInfo.Id.NAME)
@JsonTypeName("youtube")
public class YoutubeData extends ActionData implements Serializable {

    String youtubeUrl;

    @Override
    public String getMetadata() {
        // Returns the URL unchanged, or null when youtubeUrl was never set.
        return youtubeUrl;
    }

    public String getYoutubeUrl() {
        return youtubeUrl;
    }

    public void setYoutubeUrl(String youtubeUrl) {
        this.youtubeUrl = youtubeUrl;
    }

}
