/*
 * Action handler for an email action: its description is the address from the action's EmailData,
 * and running the action logs it through the base class, then launches a mailto: intent with that
 * address.
 */
package com.talvazo.applite.android.action.launch;

import android.content.Intent;
import android.net.Uri;

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.model.data.EmailData;

/**
 * Opens a new mail to the address through a mailto: URI.
 */
public class EmailAction extends ActionHandler {

	@Override
	public String getLabel() {
		return context.getResources().getString(R.string.flaticon_email);
	}

	/**
	 * The cast is unchecked, so data of any other type throws ClassCastException.
	 */
	@Override
	public String getDescription() {
		return ((EmailData)action.getData()).getEmail();
	}

	@Override
	public void logAction() {
    	// The base logging runs before the mail intent is launched.
    	super.logAction();
		String email = ((EmailData)action.getData()).getEmail();
		// For example, email "a@b.example" gives "mailto:a@b.example".
		launchIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
	}

}
