/*
 * Edit dialog for a TWITTER action, built on the shared action edit form. It shows the stored
 * handle with a format hint and sends the edited values back. onActivityCreated sets up the views
 * that save and validate depend on, so it must come first. save turns the title, the handle, the
 * active flag and the visibility into string parameters for sendRequest. validate applies to
 * active actions only, and it checks the title before the handle.
 */
package com.talvazo.applite.android.action.dialog;

import android.os.Bundle;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.enums.Visibility;
import com.talvazo.applite.android.model.data.TwitterData;
import com.talvazo.applite.android.util.AppHelpers;

import java.util.HashMap;

/*
 * Create Reason:
 * 1. To display TwitterData specific info for editing.
 * 2. Provide facility to save and update the edit-information.
 */

public class TwitterEditFragment extends ActionEditDialog{

	/* UI element */
    private TextView dataLabel;
	/**
	 * Stays null until onActivityCreated has run.
	 */
	private EditText titleField;
	private EditText dataField;
	private CheckBox activeBox;
	private CheckBox visibilityBox;

	public TwitterEditFragment() {
	}

	/**
	 * Fields are looked up here, after the base sets the title; save and validate rely on them
	 * being set.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		try {
			// The lookups precede the data cast, so the views survive a failed cast.
			dataLabel = (TextView)rootView.findViewById(R.id.tv_f_action_edit_data);
			titleField = (EditText)rootView.findViewById(R.id.et_f_action_edit_title);
			dataField = (EditText)rootView.findViewById(R.id.et_f_action_edit_data);
			// A local only, because the hint is written once here.
			TextView dataHelp = (TextView)rootView.findViewById(R.id.tv_f_action_edit_data_help);
			activeBox = (CheckBox)rootView.findViewById(R.id.chk_f_action_edit_isactive);
			visibilityBox = (CheckBox)rootView.findViewById(R.id.chk_f_action_edit_visibility);

			// Throws ClassCastException if the action is not a TWITTER action; the catch leaves
			// the remaining fields empty.
			TwitterData twitterData = (TwitterData)action.getData();

	    	dataLabel.setText("Twitter Handle");
			// Plain single-line text, because a handle is one token.
			dataField.setInputType(InputType.TYPE_CLASS_TEXT);

			titleField.setText(action.getTitle());
			// A null handle shows as an empty field.
			dataField.setText(twitterData.getHandle() != null ? twitterData.getHandle() : "");
			// The hint gives the handle in its "@handle" form, which is the form isMention checks
			// in validate.
			dataHelp.setText("Twitter URL: \n" + 
								"https://twitter.com/handle \n" +
								"Twitter Handle: @handle");
			activeBox.setChecked(action.isActive());
			// Checked means PUBLIC, both here and in save().
			visibilityBox.setChecked(action.getVisibility() == Visibility.PUBLIC);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void save(){

        try {
	        	// The values are strings: "true" or "false" for active, and "PUBLIC" or "PRIVATE"
	        	// for visibility.
	        	HashMap<String, String> params = new HashMap<String, String>();

				params.put("id", String.valueOf(action.getId()));
				// Must match the TWITTER key in ActionDialogFactory.
				params.put("type", "TWITTER");
				params.put("title", titleField.getText().toString());
		        // "actionData.handle" names the handle inside the action's data object.
		        params.put("actionData.handle", dataField.getText().toString());
		        params.put("active", (activeBox.isChecked() ? "true" : "false"));
		        params.put("visibility", (visibilityBox.isChecked() ? "PUBLIC" : "PRIVATE"));

		        sendRequest(params, titleField.getText().toString(), dataField.getText().toString());

        } catch (Exception e) {
			// Any exception, such as a null view, is printed, and nothing is sent.
			e.printStackTrace();
		}
	}

	/**
	 * Only active actions are validated: title first, then the handle.
	 */
	@Override
	protected boolean validate() {
		// An inactive action is valid whatever the fields hold.
		boolean isValid = true;

		if(activeBox.isChecked()){

			if(!AppHelpers.isAlphanumeric(titleField.getText()) ){

				Toast.makeText(context, "Please enter valid title.", Toast.LENGTH_LONG).show();

				isValid = false;

			} else if ( !AppHelpers.isMention(dataField.getText()) ){

				Toast.makeText(context, "Please enter valid Twitter handle.", Toast.LENGTH_LONG).show();

				isValid = false;
			}
		}
		return isValid;
	}

}
