/*
 * Opens SubscribeActivity through launchIntent after the analytics post; it reads nothing from the
 * action's data.
 */
package com.talvazo.applite.android.action.launch;

import android.content.Intent;

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.SubscribeActivity;

public class SubscribeAction extends ActionHandler{

	@Override
	public String getLabel() {
		return context.getResources().getString(R.string.flaticon_notebook88);
	}

	@Override
	public String getDescription() {
		return "Notification";
	}
	@Override
	public void logAction() {
    	super.logAction();
    	Intent intent = new Intent(context, SubscribeActivity.class);
		launchIntent(intent);
	}

}
