/*
 * Payload holding a string under the JSON property "jsonText", kept as a plain String field.
 */
package com.talvazo.applite.android.model.data;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import java.io.Serializable;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "@type", use = JsonTypeInfo.Id.NAME)
@JsonTypeName("jsonText")
public class JsonTextData  extends ActionData implements Serializable {
    String jsonText;

    public String getJsonText() {
        return jsonText;
    }

    public void setJsonText(String jsonText) {
        this.jsonText = jsonText;
    }

    @Override
    public String getMetadata() {
        // Returns a fixed label that does not depend on jsonText, so it is never null.
        return "Json Text";
    }

}
