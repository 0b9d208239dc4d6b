/*
 * Edit dialog for a LINKEDIN action, built on the shared action edit form. It shows the stored
 * LinkedIn id with a hint on the expected format, then sends the edited values back.
 * onActivityCreated looks up the views that save and validate later read, so it must run before
 * either. save flattens the title, the id, the active flag and the visibility into string
 * parameters for sendRequest. validate applies only to active actions and reports only the first
 * failing field.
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
import com.talvazo.applite.android.model.data.LinkedinData;
import com.talvazo.applite.android.util.AppHelpers;

import java.util.HashMap;

/*
 * Create Reason:
 * 1. To display LinkedinData specific info for editing.
 * 2. Provide facility to save and update the edit-information.
 */

public class LinkedinEditFragment extends ActionEditDialog{

	/* UI element */
    private TextView dataLabel;
	/**
	 * Stays null until onActivityCreated has run.
	 */
	private EditText titleField;
	private EditText dataField;
	private CheckBox activeBox;
	private CheckBox visibilityBox;

	public LinkedinEditFragment() {
	}

	/**
	 * Fields are looked up here, after the base sets the title; save and validate rely on them
	 * being set.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		try {
			// The views are looked up before the data cast, so save and validate keep them even
			// when the cast fails.
			dataLabel = (TextView)rootView.findViewById(R.id.tv_f_action_edit_data);
			titleField = (EditText)rootView.findViewById(R.id.et_f_action_edit_title);
			dataField = (EditText)rootView.findViewById(R.id.et_f_action_edit_data);
			// A local only, because the help text is set once and never read again.
			TextView dataHelp = (TextView)rootView.findViewById(R.id.tv_f_action_edit_data_help);
			activeBox = (CheckBox)rootView.findViewById(R.id.chk_f_action_edit_isactive);
			visibilityBox = (CheckBox)rootView.findViewById(R.id.chk_f_action_edit_visibility);

			// Throws ClassCastException if the action is not a LINKEDIN action; the catch leaves
			// the remaining fields empty.
			LinkedinData linkedinData = (LinkedinData)action.getData();

	    	dataLabel.setText("LinkedIn ID");
			// Single-line plain text, because the id is one token.
			dataField.setInputType(InputType.TYPE_CLASS_TEXT);

			titleField.setText(action.getTitle());
			// A null id shows as an empty field.
			dataField.setText(linkedinData.getLinkedinId() != null ? linkedinData.getLinkedinId() : "");
			// The hint shows how the id relates to a profile URL, matching what
			// isValidUsernameIgnoringSlashes accepts in validate.
			dataHelp.setText("LinkedIn URL: \n" + 
								"https://www.linkedin.com/in/profileid \n" +
								"LinkedIn ID: in/profileid");
			activeBox.setChecked(action.isActive());
			// Checked means PUBLIC, both here and in save().
			visibilityBox.setChecked(action.getVisibility() == Visibility.PUBLIC);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void save(){

        try {
	        	// Every value is a string: the checkboxes become "true" or "false" and "PUBLIC" or
	        	// "PRIVATE".
	        	HashMap<String, String> params = new HashMap<String, String>();

				params.put("id", String.valueOf(action.getId()));
				// Must match the LINKEDIN key in ActionDialogFactory.
				params.put("type", "LINKEDIN");
				params.put("title", titleField.getText().toString());
		        // The field name is prefixed with "actionData." so that it targets the data
		        // object's linkedinId.
		        params.put("actionData.linkedinId", dataField.getText().toString());
		        params.put("active", (activeBox.isChecked() ? "true" : "false"));
		        params.put("visibility", (visibilityBox.isChecked() ? "PUBLIC" : "PRIVATE"));

		        sendRequest(params, titleField.getText().toString(), dataField.getText().toString());

        } catch (Exception e) {
			// Exceptions, such as a view that was never looked up, are printed, and nothing is
			// sent.
			e.printStackTrace();
		}
	}

	/**
	 * Only active actions are validated: title first, then the LinkedIn ID.
	 */
	@Override
	protected boolean validate() {
		// Inactive actions are accepted without checks.
		boolean isValid = true;

		if(activeBox.isChecked()){

			if(!AppHelpers.isAlphanumeric(titleField.getText()) ){

				Toast.makeText(context, "Please enter valid title.", Toast.LENGTH_LONG).show();

				isValid = false;

			} else if ( !AppHelpers.isValidUsernameIgnoringSlashes(dataField.getText()) ){

				Toast.makeText(context, "Please enter valid LinkedIn ID.", Toast.LENGTH_LONG).show();

				isValid = false;
			}
		}
		return isValid;
	}

}
