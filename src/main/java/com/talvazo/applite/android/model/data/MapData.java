/*
 * Holds a map location for data tagged "address", a tag that differs from the class name. The
 * place can be given as text, as coordinates, or as both.
 */
package com.talvazo.applite.android.model.data;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import java.io.Serializable;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "@type", use = JsonTypeInfo.Id.NAME)
@JsonTypeName("address")
public class MapData extends ActionData implements Serializable {

    String address;
    /**
     * Latitude and longitude are strings, so they are passed on as written and are never parsed or
     * range-checked here.
     */
    String latitude;
    String longitude;

    /**
     * Returns the address; the coordinates never appear in metadata.
     */
    @Override
    public String getMetadata() {
        return address;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
