/*
 * Minimal dialog for action types that have nothing to edit: its own layout holds just a message
 * and a close button, and its title comes from a string resource instead of an action.
 */
package com.talvazo.applite.android.action.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvazo.applite.android.R;

/**
 * Fallback of ActionDialogFactory for types without data to edit. The factory makes it without
 * bind(), so no action is set: it only says so and closes.
 */
public class NoDataEditFragment extends ActionEditDialog {

	/**
	 * Replaces the shared edit layout entirely, so none of the edit fields exist in this dialog.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_dialog_no_data_edit, container, false);
		rootView.findViewById(R.id.btn_f_no_data_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		try {
			super.onActivityCreated(savedInstanceState);
		} catch (NullPointerException e) {
			// The base titles the dialog from the action, which is null here; the dialog itself
			// is already set up by then.
		}
		// Set after the base call, so this title is the one shown even when the base failed part
		// way.
		setDialogTitle(getString(R.string.no_data_edit_title));
	}

}
