/*
 * Fallback handler for action types that have no mapping in the factory.
 */
package com.talvazo.applite.android.action.launch;

import android.widget.Toast;

import com.talvazo.applite.android.R;

public class UnsupportedAction extends ActionHandler{

	@Override
	public String getLabel() {
		return context.getResources().getString(R.string.flaticon_round67);
	}

	@Override
	public String getDescription() {
		return "Unsupported";
	}

	@Override
	public void logAction() {
        // Does not call super.logAction, so nothing is posted and the action field, which may be
        // null, is never read.
        Toast.makeText(context, "Unsupported action type", Toast.LENGTH_SHORT).show();
	}

}
