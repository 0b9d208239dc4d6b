/*
 * Parses the ScheduleData text as a JSON object and shows it in a ScheduleDialogFragment, after
 * the analytics post.
 */
package com.talvazo.applite.android.action.launch;

import android.app.Activity;
import android.app.FragmentManager;
import android.util.Log;

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.fragments.ScheduleDialogFragment;
import com.talvazo.applite.android.model.data.ScheduleData;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleAction extends ActionHandler {
    private static final String tag = ScheduleAction.class.getSimpleName();
    @Override
    public String getLabel() {
        return context.getResources().getString(R.string.flaticon_calendar60);
    }

    @Override
    public String getDescription() {
        return "View Schedule";
    }

    @Override
    public void logAction() {
        super.logAction();
        String schedule = ((ScheduleData) action.getData()).getSchedule();
        // A null schedule shows nothing; text that is not a JSON object is logged and shows
        // nothing either.
        if (schedule!=null){
            try{
                JSONObject scheduleJson = new JSONObject(schedule);
                // The title key, or Schedule when it is absent, is used only as the fragment tag;
                // for {"title":"Day 1"} the tag is Day 1.
                String eventName = scheduleJson.has("title") ? scheduleJson.getString("title") : "Schedule";
                // Needs an Activity context for its fragment manager.
                FragmentManager fm = ((Activity) context).getFragmentManager();
                ScheduleDialogFragment scheduleFragment = new ScheduleDialogFragment();
                scheduleFragment.setSchedule(scheduleJson);
                scheduleFragment.show(fm, eventName);
            } catch(JSONException e){
                Log.e(tag,"Error while parsing json. Json: "+schedule);
            }
        }
    }

}
