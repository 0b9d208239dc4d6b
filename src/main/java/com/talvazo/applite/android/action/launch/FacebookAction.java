/*
 * Opens a Facebook page by its id or name; the description shows it as a facebook.com address.
 */
package com.talvazo.applite.android.action.launch;

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.model.data.FacebookData;

public class FacebookAction extends ActionHandler {

	@Override
	public String getLabel() {
		return context.getResources().getString(R.string.flaticon_facebook54);
	}

	@Override
	public String getDescription() {
		return "http://facebook.com/"+ (((FacebookData)action.getData()).getFacebookId());
	}

	@Override
	public void logAction() {
    	super.logAction();
    	String facebookId = ((FacebookData)action.getData()).getFacebookId();
    	String webUri = "http://facebook.com/"+facebookId;
    	String appUri = "fb://profile/"+ facebookId;
    	String appPackage = "com.facebook.katana";
    	// Long.parseLong only tests the id: 12345 keeps the package com.facebook.katana, while a
    	// name such as examplepage gets the non.existant. prefix before openAppOrWeb.
    	try{
    		Long.parseLong(facebookId);
    	} catch(Exception ex){
    		appPackage = "non.existant."+appPackage;
    	}
		openAppOrWeb(appPackage, appUri, webUri);
		
	}

}
