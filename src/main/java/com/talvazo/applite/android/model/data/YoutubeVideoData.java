/*
 * Holds the video URL for a YouTube action. Jackson reads and writes it with the "@type" property
 * set to "youtubeVideo", and the URL also serves as the action's metadata.
 */
package com.talvazo.applite.android.model.data;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import java.io.Serializable;

@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "@type")
@JsonTypeName("youtubeVideo")
public class YoutubeVideoData extends ActionData implements Serializable{
    String youtubeVideoUrl;

    /**
     * Returns the same field as getYoutubeVideoUrl, so it is null until the setter has run.
     */
    @Override
    public String getMetadata(){
        return youtubeVideoUrl;
    }

    public String getYoutubeVideoUrl() {
        return youtubeVideoUrl;
    }

    public void setYoutubeVideoUrl(String youtubeVideoUrl) {
        this.youtubeVideoUrl = youtubeVideoUrl;
    }
}
