/*
 * Base for the handlers that each carry out one kind of scanned action. A caller sets the Action,
 * the Context and the time range, then calls logAction. Subclasses override logAction to call this
 * base version first and then open a dialog, an activity or an external app. getLabel and
 * getDescription read context resources or the action's data, so setContext and setAction must
 * come first. The shared launchIntent helper adds the new-task flag and turns a missing target app
 * into an alert instead of an exception. The analytics post goes onto the application-wide Volley
 * queue, and its result is only logged.
 */
package com.talvazo.applite.android.action.launch;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.talvazo.applite.android.AppliteApplication;
import com.talvazo.applite.android.R;
import com.talvazo.applite.android.model.Action;
import com.talvazo.applite.android.util.AppHelpers;
import com.talvazo.applite.android.util.AppUtils;
import com.talvazo.applite.android.util.ParamsRequest;
import com.talvazo.applite.android.util.UrlBuilder;

public abstract class ActionHandler {
	static final String tag = ActionHandler.class.getSimpleName();
	/**
	 * Time range sent with the analytics record; both values stay 0 unless they are set before
	 * logAction.
	 */
	protected long rangeStart;
	protected long rangeEnd;
	/**
	 * Set by ActionHandlerFactory right after construction; subclasses cast its data to their own
	 * data type.
	 */
	protected Action action;
	/**
	 * Needed for resources, dialogs and starting activities; several subclasses cast it to
	 * Activity, so for those it must be one.
	 */
	protected Context context;

	public abstract String getLabel();
	public abstract String getDescription();
	/**
	 * Posts the analytics record for the current action and range. Any exception while building or
	 * queueing it is swallowed, so the subclass work after super.logAction() still runs; a null
	 * action also lands here, since action.getId() throws inside the try.
	 */
	public void logAction(){
		try{
			sendLogRequest(action.getId(),rangeStart,rangeEnd);
		} catch (Exception ex){
			
		}
	}
	/**
	 * Hook with no default behaviour; CalendarAction overrides it to open the calendar editor.
	 */
	public void afterAction(){}
	public void setAction(Action action){
		this.action = action;
	}
	public void setRangeStart(long rangeStart){
		this.rangeStart = rangeStart;
	}
	public void setRangeEnd(long rangeEnd){
		this.rangeEnd = rangeEnd;
	}
	
	public void setContext(Context context){
		this.context = context;
	}
	
	/**
	 * Calls AppUtils.enableApp with the package, then opens webUri as a VIEW intent through
	 * launchIntent.
	 */
	protected void openAppOrWeb(String appPackage, String appUri, String webUri){
		AppUtils.enableApp(context, appPackage);
		launchIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(webUri)));
	}
	
	/**
	 * If no installed activity matches the intent, shows an alert titled with the app name rather
	 * than letting ActivityNotFoundException escape.
	 */
	protected void launchIntent(Intent intent){
		try{
	  		startInNewTask(intent);
	  	} catch (ActivityNotFoundException e){
	  		AlertDialog.Builder builder = new AlertDialog.Builder(context);
	  		builder.setTitle(R.string.app_name);
	  		builder.setMessage("No compatible application found");
	  		builder.setPositiveButton("Ok", null);
	  		builder.show();
	  	}
	}
	
	/**
	 * A null intent is ignored; FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not
	 * an Activity.
	 */
	private void startInNewTask(Intent intent){
		if (intent!=null){
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}


	/*------------------------------------------------------------------------------
	 *------------------------------------------------------------------------------
	 *                  For analytics
	 *------------------------------------------------------------------------------
	 *------------------------------------------------------------------------------
	 */



	public void sendLogRequest(long actionId, long rangeStart,
			long rangeEnd) {
		// Builds a POST to the history endpoint, with the action id and range as body parameters
		// plus the common request parameters; for example id 42 with a range of 0 to 0 when no
		// range was set.
		String url = UrlBuilder
				.historyUrl(context);
		ParamsRequest jsObjRequest = new ParamsRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(tag,"Successfully logged Action Event:" + response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.e("Error: ", error.getMessage());
					}
				}, UrlBuilder.analyticsParams(actionId, rangeStart, rangeEnd),AppHelpers.buildRequestParams(context));
		// Each log post goes to the network; Volley's response cache is not used for it.
		jsObjRequest.setShouldCache(false);
		// 10,000 ms initial timeout, one retry and a backoff multiplier of 1, so the retry's
		// timeout grows to 20 s (10 s plus 10 s × 1).
		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1));
		AppliteApplication.getInstance().getRequestQueue().add(
				jsObjRequest);
	}

}
