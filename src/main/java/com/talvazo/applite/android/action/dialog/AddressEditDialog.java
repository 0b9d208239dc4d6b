package com.talvazo.applite.android.action.dialog;

import android.os.Bundle;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.enums.Visibility;
import com.talvazo.applite.android.model.data.MapData;
import com.talvazo.applite.android.util.AppHelpers;

import java.util.HashMap;

/*
 * Create Reason:
 * 1. To display the address of an ADDRESS action (MapData) for editing.
 * 2. Provide facility to save and update the edit-information.
 */

public class AddressEditDialog extends ActionEditDialog {

	/* UI element */
    private TextView dataLabel;
	private EditText titleField;
	private EditText dataField;
	private CheckBox activeBox;
	private CheckBox visibilityBox;

	/**
	 * Fields are looked up here, after the base sets the title; save and validate rely on them
	 * being set.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		try {
			dataLabel = (TextView)rootView.findViewById(R.id.tv_f_action_edit_data);
			titleField = (EditText)rootView.findViewById(R.id.et_f_action_edit_title);
			dataField = (EditText)rootView.findViewById(R.id.et_f_action_edit_data);
			activeBox = (CheckBox)rootView.findViewById(R.id.chk_f_action_edit_isactive);
			visibilityBox = (CheckBox)rootView.findViewById(R.id.chk_f_action_edit_visibility);

			// Throws ClassCastException if the action is not an ADDRESS action; the catch leaves
			// the remaining fields empty.
			MapData mapData = (MapData)action.getData();

	    	dataLabel.setText("Address");
			dataField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);

			titleField.setText(action.getTitle());
			dataField.setText(mapData.getAddress() != null ? mapData.getAddress() : "");
			activeBox.setChecked(action.isActive());
			// Checked means PUBLIC, both here and in save().
			visibilityBox.setChecked(action.getVisibility() == Visibility.PUBLIC);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void save() {

        try {
	        	HashMap<String, String> params = new HashMap<String, String>();

				params.put("id", String.valueOf(action.getId()));
				// Must match the ADDRESS key in ActionDialogFactory.
				params.put("type", "ADDRESS");
				params.put("title", titleField.getText().toString());
		        params.put("actionData.address", dataField.getText().toString());
		        params.put("active", (activeBox.isChecked() ? "true" : "false"));
		        params.put("visibility", (visibilityBox.isChecked() ? "PUBLIC" : "PRIVATE"));

		        sendRequest(params, titleField.getText().toString(), dataField.getText().toString());

        } catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only active actions are validated: title first, then the address.
	 */
	@Override
	protected boolean validate() {
		boolean isValid = true;

		if(activeBox.isChecked()){

			if(!AppHelpers.isAlphanumeric(titleField.getText()) ){

				Toast.makeText(context, "Please enter valid title.", Toast.LENGTH_LONG).show();

				isValid = false;

			} else if ( !AppHelpers.isSafeText(dataField.getText()) ){

				Toast.makeText(context, "Please enter valid address. Special characters are not allowed.", Toast.LENGTH_LONG).show();

				isValid = false;
			}
		}
		return isValid;
	}

}
