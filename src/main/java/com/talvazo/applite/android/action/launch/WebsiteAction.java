package com.talvazo.applite.android.action.launch;

import android.content.Intent;
import android.net.Uri;

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.model.data.UrlData;

/**
 * Simple action which would just launch given webpage. As in type URL, it just launches website in default
 * browser.
 */
public class WebsiteAction extends ActionHandler {

	/**
	 * The label is read from a string resource through the context given to this handler, so it
	 * follows the device locale.
	 */
	@Override
	public String getLabel() {
		return context.getResources().getString(R.string.flaticon_earth213) ;
	}
	
	@Override
	public String getDescription() {
		// Throws ClassCastException if the action's data is not UrlData.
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
		
		// The URL opens in whichever app handles ACTION_VIEW for it.
		launchIntent(intent);

	}
}
