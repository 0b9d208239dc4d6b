/*
 * Opens a Twitter profile through openAppOrWeb, using the handle from TwitterData.
 */
package com.talvazo.applite.android.action.launch;

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.model.data.TwitterData;

public class TwitterAction extends ActionHandler {

	@Override
	public String getLabel() {
		return context.getResources().getString(R.string.flaticon_twitter42);
	}

	@Override
	public String getDescription() {
		return ((TwitterData)action.getData()).getHandle();
	}

	@Override
	public void logAction() {
    	super.logAction();
    	String twitterHandle = ((TwitterData)action.getData()).getHandle();
    	String webUri = "http://twitter.com/"+twitterHandle;
    	String appUri = "twitter://user?screen_name="+ twitterHandle.replace("@", "");
		openAppOrWeb("com.twitter.android", appUri, webUri);
	}

}
