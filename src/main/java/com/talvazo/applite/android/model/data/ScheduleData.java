/*
 * Holds the schedule text of an action tagged "schedule". The schedule is a single String, read
 * through getSchedule and replaced through setSchedule.
 */
package com.talvazo.applite.android.model.data;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import java.io.Serializable;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "@type", use = JsonTypeInfo.Id.NAME)
@JsonTypeName("schedule")
public class ScheduleData extends ActionData implements Serializable {

    String schedule;

    /**
     * Fixed label; the schedule text never appears in metadata.
     */
    @Override
    public String getMetadata() {
        return "Schedule";
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }
}
