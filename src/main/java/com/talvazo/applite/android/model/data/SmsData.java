/*
 * Holds the recipient number and message text of an SMS action, chosen when "@type" is "sms". The
 * two strings are independent, and either may be null when the JSON leaves it out.
 */
package com.talvazo.applite.android.model.data;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import java.io.Serializable;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "@type", use = JsonTypeInfo.Id.NAME)
@JsonTypeName("sms")
public class SmsData extends ActionData implements Serializable {

    String number;
    String text;

    /**
     * Returns the raw number; the message text never appears in metadata.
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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
