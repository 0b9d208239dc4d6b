/*
 * Chosen by Jackson when "@type" is "claimActionSet". Only the tag and this class tell a claim
 * apart from the other field-less data classes, such as DocumentData or FileData.
 */
package com.talvazo.applite.android.model.data;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import java.io.Serializable;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "@type", use = JsonTypeInfo.Id.NAME)
@JsonTypeName("claimActionSet")
public class ClaimActionSetData extends ActionData implements Serializable {
    /**
     * Always null; claim carries no data beyond the ActionData fields.
     */
    @Override
    public String getMetadata() {return null;}
}
