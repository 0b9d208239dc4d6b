/*
 * Holds the address of an email action, chosen when "@type" is "email". The address is stored
 * exactly as the JSON gives it, and its form is not checked here.
 */
package com.talvazo.applite.android.model.data;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import java.io.Serializable;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "@type", use = JsonTypeInfo.Id.NAME)
@JsonTypeName("email")
public class EmailData extends ActionData implements Serializable {

    String email;

    /**
     * Returns the raw email address, which stays null when the JSON has none.
     */
    @Override
    public String getMetadata() {
        return email;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
