/*
 * Holds the fields of a calendar event action, chosen by Jackson when "@type" is "calendar". The
 * fields are package-private, and Jackson fills them through the setters.
 */
package com.talvazo.applite.android.model.data;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import java.io.Serializable;
import java.util.Date;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "@type", use = JsonTypeInfo.Id.NAME)
@JsonTypeName("calendar")
public class CalendarData extends ActionData implements Serializable {

    String title;
    String info;
    String location;
    Date startDate;
    Date endDate;

    /**
     * Fixed label, shown when the start date cannot be formatted.
     */
    @Override
    public String getMetadata() {
        return "Event";
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
}
