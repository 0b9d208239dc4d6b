package com.talvazo.applite.android.action.dialog;

import android.os.Bundle;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.enums.Visibility;
import com.talvazo.applite.android.model.data.HtmlInfoData;
import com.talvazo.applite.android.util.AppHelpers;

import java.util.HashMap;

/*
 * Create Reason:
 * 1. To display the HTML of an HTML_INFO action (HtmlInfoData) for editing.
 * 2. Provide facility to save and update the edit-information.
 */

public class HtmlInfoEditDialog extends ActionEditDialog{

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

			// Throws ClassCastException if the action is not an HTML_INFO action; the catch
			// leaves the remaining fields empty.
			HtmlInfoData htmlInfoData = (HtmlInfoData)action.getData();

	    	dataLabel.setText("HTML");
			dataField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

			titleField.setText(action.getTitle());
			dataField.setText(htmlInfoData.getHtmlInfo() != null ? htmlInfoData.getHtmlInfo() : "");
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
				// Must match the HTML_INFO key in ActionDialogFactory.
				params.put("type", "HTML_INFO");
				params.put("title", titleField.getText().toString());
		        params.put("actionData.htmlInfo", dataField.getText().toString());
		        params.put("active", (activeBox.isChecked() ? "true" : "false"));
		        params.put("visibility", (visibilityBox.isChecked() ? "PUBLIC" : "PRIVATE"));

		        sendRequest(params, titleField.getText().toString(), dataField.getText().toString());

        } catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only an active action's title is checked. The HTML keeps its tags, so it is not put
	 * through the plain-text check.
	 */
	@Override
	protected boolean validate() {
		boolean isValid = true;

		if(activeBox.isChecked() && !AppHelpers.isAlphanumeric(titleField.getText())){

			Toast.makeText(context, "Please enter valid title.", Toast.LENGTH_LONG).show();

			isValid = false;
		}
		return isValid;
	}

}
