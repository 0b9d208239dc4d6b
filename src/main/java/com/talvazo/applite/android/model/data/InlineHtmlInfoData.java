/*
 * Payload carrying inline HTML text under the JSON property "inlineHtmlInfo", selected by the
 * matching type name.
 */
package com.talvazo.applite.android.model.data;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import java.io.Serializable;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "@type", use = JsonTypeInfo.Id.NAME)
@JsonTypeName("inlineHtmlInfo")
public class InlineHtmlInfoData extends ActionData implements Serializable {
    String inlineHtmlInfo;

    public String getInlineHtmlInfo() {
        return inlineHtmlInfo;
    }

    public void setInlineHtmlInfo(String inlineHtmlInfo) {
        this.inlineHtmlInfo = inlineHtmlInfo;
    }

    @Override
    public String getMetadata() {
        // Same fixed label as HtmlInfoData, whatever HTML is stored, so the two share one label.
        return "Information";
    }

}
