/*
 * Edit dialog for a URL action, built on the shared action edit form: it loads the action's
 * UrlData into the form and sends the edited values back. onActivityCreated looks up the views
 * used by save and validate, so it has to run before them. save flattens the title, the URL, the
 * active flag and the visibility into string parameters for sendRequest. validate checks only
 * active actions and stops at the first failure.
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
import com.talvazo.applite.android.model.data.UrlData;
import com.talvazo.applite.android.util.AppHelpers;

import java.util.HashMap;

/*
 * Create Reason:
 * 1. To display UrlData specific info for editing.
 * 2. Provide facility to save and update the edit-information.
 */

public class UrlEditFragment extends ActionEditDialog{

	/* UI element */
    private TextView dataLabel;
	/**
	 * Stays null until onActivityCreated has run.
	 */
	private EditText titleField;
	private EditText dataField;
	private CheckBox activeBox;
	private CheckBox visibilityBox;

	public UrlEditFragment() {
	}

	/**
	 * Fields are looked up here, after the base sets the title; save and validate rely on them
	 * being set.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		try {
			// The views are found before the data cast, so they stay usable if the cast fails.
			dataLabel = (TextView)rootView.findViewById(R.id.tv_f_action_edit_data);
			titleField = (EditText)rootView.findViewById(R.id.et_f_action_edit_title);
			dataField = (EditText)rootView.findViewById(R.id.et_f_action_edit_data);
			activeBox = (CheckBox)rootView.findViewById(R.id.chk_f_action_edit_isactive);
			visibilityBox = (CheckBox)rootView.findViewById(R.id.chk_f_action_edit_visibility);

			// Throws ClassCastException if the action is not a URL action; the catch leaves
			// the remaining fields empty.
			UrlData urlData = (UrlData)action.getData();

	    	dataLabel.setText("URL");
			// The URI variation lets the keyboard offer URL keys.
			dataField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);

			titleField.setText(action.getTitle());
			// A null URL shows as an empty field.
			dataField.setText(urlData.getUrl() != null ? urlData.getUrl() : "");
			activeBox.setChecked(action.isActive());
			// Checked means PUBLIC, both here and in save().
			visibilityBox.setChecked(action.getVisibility() == Visibility.PUBLIC);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void save(){

        try {
	        	// The values are strings only: "true" or "false", and "PUBLIC" or "PRIVATE".
	        	HashMap<String, String> params = new HashMap<String, String>();

				params.put("id", String.valueOf(action.getId()));
				// Must match the URL key in ActionDialogFactory.
				params.put("type", "URL");
				params.put("title", titleField.getText().toString());
		        // "actionData.url" targets the url field inside the action's data.
		        params.put("actionData.url", dataField.getText().toString());
		        params.put("active", (activeBox.isChecked() ? "true" : "false"));
		        params.put("visibility", (visibilityBox.isChecked() ? "PUBLIC" : "PRIVATE"));

		        sendRequest(params, titleField.getText().toString(), dataField.getText().toString());

        } catch (Exception e) {
			// Exceptions are printed, and no request goes out.
			e.printStackTrace();
		}
	}

	/**
	 * Only active actions are validated: title first, then the URL.
	 */
	@Override
	protected boolean validate() {
		// Inactive actions skip every check.
		boolean isValid = true;

		if(activeBox.isChecked()){

			if(!AppHelpers.isAlphanumeric(titleField.getText()) ){

				Toast.makeText(context, "Please enter valid title.", Toast.LENGTH_LONG).show();

				isValid = false;

			} else if ( !AppHelpers.isValidWebUrl(dataField.getText()) ){

				Toast.makeText(context, "Please enter valid URL.", Toast.LENGTH_LONG).show();

				isValid = false;
			}
		}
		return isValid;
	}

}
