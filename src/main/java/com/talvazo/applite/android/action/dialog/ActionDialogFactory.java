/*
 * Builds the edit dialog that fits an action's type. A static table, filled once when the class
 * loads, maps each type name to an ActionEditDialog subclass. create looks up the class,
 * instantiates it by reflection and binds the context and action to it. If any step fails it
 * returns a NoDataEditFragment instead.
 */
package com.talvazo.applite.android.action.dialog;

import android.content.Context;
import android.util.Log;

import com.talvazo.applite.android.model.Action;

import java.util.HashMap;

/**
 * To instantiate Action-dialog based on the Action-Type.
 *
 */


public class ActionDialogFactory {
	private static final String TAG = ActionDialogFactory.class.getSimpleName();
	/**
	 * Keyed by the string form of the action's type. Each class listed needs a public no-argument
	 * constructor, because create builds it with newInstance.
	 */
	private static HashMap<String, Class<? extends ActionEditDialog>> dialogTypes = null;
	
	static{
		dialogTypes = new HashMap<String, Class<? extends ActionEditDialog>>();

		/* The String should match @ActionType.name */
		dialogTypes.put("CALL", CallEditDialog.class);
		dialogTypes.put("URL", UrlEditFragment.class);
    	dialogTypes.put("EMAIL", EmailEditDialog.class);
    	dialogTypes.put("ADDRESS", AddressEditDialog.class);
    	dialogTypes.put("FACEBOOK", FacebookEditDialog.class);
    	dialogTypes.put("TWITTER", TwitterEditFragment.class);
    	dialogTypes.put("LINKEDIN", LinkedinEditFragment.class);
    	dialogTypes.put("INFO", InfoEditFragment.class);
    	dialogTypes.put("HTML_INFO", HtmlInfoEditDialog.class);
	}


	public static ActionEditDialog create(Context context, Action action) {

		ActionEditDialog dialog = null;
		

		// A type with no entry gives null here. Calling newInstance on null throws inside the try,
		// so an unmapped type also ends in the NoDataEditFragment fallback.
		Class<? extends ActionEditDialog> dialogClass = dialogTypes.get(action.getType().toString());

		try {
			dialog = dialogClass.newInstance();
			dialog.bind(context, action);
		} catch (Exception e) {
			Log.e(TAG,"Exception while instantiating. Type: " + action.getType());
		}

		return dialog == null ? new NoDataEditFragment() : dialog;

	}

}
