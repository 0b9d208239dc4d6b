/*
 * Payload with no fields beyond ActionData, selected by the "callback" type name; its metadata is
 * always null.
 */
package com.talvazo.applite.android.model.data;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import java.io.Serializable;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "@type", use = JsonTypeInfo.Id.NAME)
@JsonTypeName("callback")
public class CallbackData extends ActionData implements Serializable {
    @Override
    public String getMetadata() {return null;}
}
