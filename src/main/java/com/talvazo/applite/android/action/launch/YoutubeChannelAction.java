/*
 * Shows a YouTube channel action by its stored URL. When run, it records the action through the
 * parent class and then opens that URL with an ACTION_VIEW intent.
 */
package com.talvazo.applite.android.action.launch;

import android.content.Intent;
import android.net.Uri;

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.model.data.UrlData;

/**
 * Opens the YouTube channel URL provided in Action-Data with the default viewer.
 *
 */
public class YoutubeChannelAction extends ActionHandler {

		
	@Override
	public String getLabel() {
		return context.getResources().getString(R.string.flaticon_youtube29) ;
	}
	
	@Override
	public String getDescription() {
		UrlData urldata =(UrlData)action.getData();
		return urldata.getUrl();
	}
	
	@Override
	public void logAction() {		
		super.logAction();
		
		UrlData urldata =  (UrlData)action.getData();
		String url = urldata.getUrl();
		
		// add missing URL Scheme if required
		if (url.startsWith("www.") || url.startsWith("WWW.")) {
		    url = "http://" + url;
		}

		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri data = Uri.parse(url);
		intent.setData(data);
		
		launchIntent(intent);
	}
	
}
