/*
 * Shows a calendar event and hands it to the device calendar. logAction opens
 * CalendarDetailDialog, configured with this handler and the action. afterAction builds an
 * ACTION_EDIT intent from CalendarData carrying the title, the location and the converted start
 * and end times, then launches it.
 */
package com.talvazo.applite.android.action.launch;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.fragments.CalendarDetailDialog;
import com.talvazo.applite.android.model.data.CalendarData;
import com.talvazo.applite.android.util.CommonUtils;

public class CalendarAction extends ActionHandler {

	@Override
	public String getLabel() {
		return context.getResources().getString(R.string.flaticon_calendar60);
	}

	@Override
	public String getDescription() {
		CalendarData calendarData = (CalendarData)action.getData();
		String description;
		try{
			// A missing start date or a formatting failure falls back to the metadata text; for
			// example, a null getStartDate() throws NullPointerException here and the metadata is
			// returned.
			description = CommonUtils.formatDateIst(calendarData.getStartDate().getTime());
		} catch(Exception ex){
			description = calendarData.getMetadata();
		}
		return description;
	}

	@Override
	public void logAction() {
    	super.logAction();
    	// Requires an Activity context for its fragment manager.
    	FragmentManager fm = ((Activity) context).getFragmentManager();
        CalendarDetailDialog calendarDetailFragment = new CalendarDetailDialog();
        calendarDetailFragment.configure(this,action);
        calendarDetailFragment.show(fm, "Details");
	}
	@Override
	public void afterAction() {
		CalendarData calendarData = (CalendarData)action.getData();
		Intent intent = new Intent(Intent.ACTION_EDIT);
		// The calendar event MIME type plus the extras below let a calendar app prefill a new
		// event.
		intent.setType("vnd.android.cursor.item/event");
		intent.putExtra("title", calendarData.getTitle());
		// A failure reading the location only drops that one extra.
		try{
			intent.putExtra("eventLocation", calendarData.getLocation());
		}catch(Exception ex){}
		
		// Times go through CommonUtils.toIstDate and are stored as epoch milliseconds. If the
		// start conversion throws, the end time is skipped too, but the intent is still launched
		// with whatever extras were already set.
		try{
			if (calendarData.getStartDate()!=null) {
				intent.putExtra("beginTime", CommonUtils.toIstDate(calendarData.getStartDate().getTime()).getTime());
			}
			if (calendarData.getEndDate()!=null){
				intent.putExtra("endTime", CommonUtils.toIstDate(calendarData.getEndDate().getTime()).getTime());
			}
		} catch(Exception ex){
            ex.printStackTrace();
		}
		
		launchIntent(intent);
	}

}
