package com.talvazo.applite.android.action.launch;

import android.content.Intent;
import android.net.Uri;

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.model.data.SmsData;

/**
 * Opens a message to the number with the text prefilled.
 */
public class SmsAction extends ActionHandler {

	@Override
	public String getLabel() {
		return context.getResources().getString(R.string.flaticon_sms1);
	}

	@Override
	public String getDescription() {
		return ((SmsData)action.getData()).getNumber();
	}

	@Override
	public void logAction() {
    	super.logAction();
    	SmsData smsData = (SmsData) action.getData();
		String number = smsData.getNumber();
		String uri = "sms:"+ number;
		try{
			// For example, number "12345" and text "Hi there" give "sms:12345?body=Hi%20there"; no
			// text gives an empty body. A failure here drops only the body part.
			uri = uri + "?body="+ Uri.encode(smsData.getText() == null ? "" : smsData.getText());
		} catch (Exception ex){}
		launchIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}

}
