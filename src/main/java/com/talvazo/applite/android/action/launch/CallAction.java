/*
 * Opens the dialer for the number in CallData after the analytics post.
 */
package com.talvazo.applite.android.action.launch;

import android.content.Intent;
import android.net.Uri;

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.model.data.CallData;

public class CallAction extends ActionHandler {

	@Override
	public String getLabel() {
		return context.getResources().getString(R.string.flaticon_call10);
	}

	@Override
	public String getDescription() {
		return ((CallData)action.getData()).getNumber();
	}

	@Override
	public void logAction() {
    	super.logAction();
		String number = ((CallData)action.getData()).getNumber();
		// For example 5551234 becomes tel:5551234; a null number gives tel:null.
		String uri = "tel:"+number;
		launchIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}

}
