/*
 * Opens a map app on the address in MapData, pinned at its coordinates when both are present.
 */
package com.talvazo.applite.android.action.launch;

import android.content.Intent;
import android.net.Uri;

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.model.data.MapData;

public class MapAction extends ActionHandler {

	@Override
	public String getLabel() {
		return context.getResources().getString(R.string.flaticon_situation);
	}

	@Override
	public String getDescription() {
		return ((MapData)action.getData()).getAddress();
	}

	@Override
	public void logAction() {
    	super.logAction();
    	MapData mapData = (MapData) action.getData();
		String address = mapData.getAddress();
		
		String lat = null, 
				longitude=null;
		try{
			lat = mapData.getLatitude();
			longitude = mapData.getLongitude();
		} catch(Exception ex){}


		// Coordinates are used only when both are non-null and non-empty: lat 12.9, longitude 77.6
		// and address MG Road give geo:12.9,77.6?q=MG%20Road; otherwise the URI starts geo:0,0
		// with the same query.
		String location = "geo:"+(   (lat!=null && longitude!=null && !lat.isEmpty() && !longitude.isEmpty()) ? lat+","+longitude : "0,0"  )+ "?q=" + Uri.encode(address);
		launchIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(location)));
	}

}
