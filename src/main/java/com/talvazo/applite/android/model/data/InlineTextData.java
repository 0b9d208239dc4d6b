/*
 * Payload carrying a plain text string that doubles as its metadata.
 */
package com.talvazo.applite.android.model.data;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import java.io.Serializable;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "@type", use = JsonTypeInfo.Id.NAME)
@JsonTypeName("inlineText")
public class InlineTextData extends ActionData implements Serializable {

    String inlineText;

    /**
     * Jackson names the property after this getter and setter pair, so the JSON key is "text" even
     * though the field is inlineText.
     */
    public String getText() {
        return inlineText;
    }

    public void setText(String inlineText) {
        this.inlineText = inlineText;
    }

    @Override
    public String getMetadata() {
        return inlineText;
    }

}
