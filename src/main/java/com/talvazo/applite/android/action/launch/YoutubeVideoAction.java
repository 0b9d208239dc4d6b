/*
 * Records the action through the parent class, then opens YoutubeVideoActivity with the whole
 * action serialized to JSON.
 */
package com.talvazo.applite.android.action.launch;

import android.content.Intent;

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.support.YoutubeVideoActivity;
import com.talvazo.applite.android.util.ActionJsonParser;

/**
 * Launch YoutubeVideo Activity which displays a video provided in Action-Data
 *
 */
public class YoutubeVideoAction extends ActionHandler {

		
	@Override
	public String getLabel() {
		return context.getResources().getString(R.string.flaticon_youtube28) ;
	}
	
	@Override
	public String getDescription() {
		return "Youtube Video";
	}
	
	@Override
	public void logAction() {		
		super.logAction();

   		String actionJson = ActionJsonParser.toJson(action);
   		
		Intent intent = new Intent(context, YoutubeVideoActivity.class);
		// The JSON is sent under this extra key, and the reading activity has to use the same name
		// to get it.
		intent.putExtra("extras-action-youtube-data", actionJson);
		
		launchIntent(intent);
	}
	
}
