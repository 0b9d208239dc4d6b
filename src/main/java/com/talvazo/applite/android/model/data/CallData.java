/*
 * Holds the phone number of a call action, chosen by Jackson when "@type" is "call"; getMetadata
 * passes it on with no formatting.
 */
package com.talvazo.applite.android.model.data;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import java.io.Serializable;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "@type", use = JsonTypeInfo.Id.NAME)
@JsonTypeName("call")
public class CallData extends ActionData implements Serializable {

    /**
     * Kept as a String, so leading zeros and a plus sign survive as written.
     */
    String number;

    /**
     * Returns the raw number, which stays null when the JSON has none.
     */
    @Override
    public String getMetadata() {
        return number;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
