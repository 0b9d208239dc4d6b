/*
 * Opens ResponseActivity, the form screen shared by the response, rating, callback and feedback
 * types, for this action's id.
 */
package com.talvazo.applite.android.action.launch;

import android.content.Intent;
import android.widget.Toast;

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.ResponseActivity;
import com.talvazo.applite.android.util.AppUtils;

public class ResponseAction extends ActionHandler {
	
	@Override
	public String getLabel() {
		return context.getResources().getString(R.string.flaticon_review2);
	}

	@Override
	public String getDescription() { return "FORM"; }

	@Override
	public void logAction() {
    	super.logAction();
    	// The analytics post is already queued before this check, even when offline. The activity
    	// is started directly rather than through launchIntent, so no new-task flag is added and
    	// no not-found alert is shown.
    	if (!AppUtils.isNetworkAvailable(context)) {
			Toast.makeText(context, "Please turn on your network.", Toast.LENGTH_LONG).show();
    	} else {
	        Intent i = new Intent(context, ResponseActivity.class);
	        i.putExtra("actionId", action.getId());
	        context.startActivity(i);
    	}
	}

}
