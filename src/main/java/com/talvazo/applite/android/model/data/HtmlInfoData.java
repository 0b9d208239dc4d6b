/*
 * Payload carrying an HTML string under the JSON property "htmlInfo"; its metadata is a fixed
 * label.
 */
package com.talvazo.applite.android.model.data;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import java.io.Serializable;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "@type", use = JsonTypeInfo.Id.NAME)
@JsonTypeName("htmlInfo")
public class HtmlInfoData extends ActionData implements Serializable {
    String htmlInfo;

    public String getHtmlInfo() {
        return htmlInfo;
    }

    public void setHtmlInfo(String htmlInfo) {
        this.htmlInfo = htmlInfo;
    }

    @Override
    public String getMetadata() {
        // Same label as InlineHtmlInfoData, so the metadata alone does not tell the two apart.
        return "Information";
    }

}
