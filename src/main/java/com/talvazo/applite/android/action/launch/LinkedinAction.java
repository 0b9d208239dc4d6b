/*
 * Opens a LinkedIn profile through openAppOrWeb, using the id from LinkedinData.
 */
package com.talvazo.applite.android.action.launch;

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.model.data.LinkedinData;

public class LinkedinAction extends ActionHandler {

	@Override
	public String getLabel() {
		return context.getResources().getString(R.string.flaticon_social123);
	}

	@Override
	public String getDescription() {
		return ((LinkedinData)action.getData()).getLinkedinId();
	}

	@Override
	public void logAction() {
    	super.logAction();
    	String linkedinId = ((LinkedinData)action.getData()).getLinkedinId();
    	String webUri = "https://www.linkedin.com/"+linkedinId;
    	String appUri = "linkedin://profile/"+ linkedinId;
		openAppOrWeb("com.linkedin.android", appUri, webUri);
		
	}

}
