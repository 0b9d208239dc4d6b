/*
 * Edits an EMAIL action's title, address, active flag and visibility on top of ActionEditDialog's
 * shared layout and save flow. onActivityCreated finds the views, sets an email keyboard on the
 * data field and fills the views from the action and its EmailData. save gathers the views into
 * form parameters for the inherited sendRequest, which runs this class's validate before posting.
 */
package com.talvazo.applite.android.action.dialog;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.enums.Visibility;
import com.talvazo.applite.android.model.data.EmailData;
import com.talvazo.applite.android.util.AppHelpers;

import java.util.HashMap;

/*
 * Create Reason:
 * 1. To display EmailData specific info for editing.   
 * 2. Provide facility to save and update the edit-information.
 */

public class EmailEditDialog extends ActionEditDialog{
	private static final String TAG = EmailEditDialog.class.getSimpleName();

	/* UI element */
    private TextView dataLabel;
	private EditText titleField;
	private EditText dataField;
	private CheckBox activeBox;
	private CheckBox visibilityBox;

	/**
	 * A public no-argument constructor is needed because ActionDialogFactory instantiates this
	 * class with newInstance.
	 */
	public EmailEditDialog() {
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		try {
			/* Retrieves data from the above fields and populate it on the Views */
			dataLabel = (TextView)rootView.findViewById(R.id.tv_f_action_edit_data);
			titleField = (EditText)rootView.findViewById(R.id.et_f_action_edit_title);
			dataField = (EditText)rootView.findViewById(R.id.et_f_action_edit_data);
			activeBox = (CheckBox)rootView.findViewById(R.id.chk_f_action_edit_isactive);
			visibilityBox = (CheckBox)rootView.findViewById(R.id.chk_f_action_edit_visibility);
			
			// The cast fails for data that is not EmailData. The catch then leaves the remaining
			// views unfilled.
			EmailData emailData = (EmailData)action.getData();
			
	    	dataLabel.setText("Email");
			// Uses an email-address keyboard with suggestions turned off.
			dataField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			
			titleField.setText(action.getTitle());
			// This value is not null-checked as the other dialogs do. TextView shows a null email
			// as empty text.
			dataField.setText(emailData.getEmail());
		    activeBox.setChecked(action.isActive());
		    visibilityBox.setChecked(action.getVisibility() == Visibility.PUBLIC);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void save(){
        
        try {
	        	HashMap<String, String> params = new HashMap<String, String>();
	
				params.put("id", String.valueOf(action.getId()));
				// The type is fixed to EMAIL, the key this class has in ActionDialogFactory.
				params.put("type", "EMAIL");
				params.put("title", titleField.getText().toString());
		        params.put("actionData.email", dataField.getText().toString());
		        params.put("active", (activeBox.isChecked() ? "true" : "false"));
		        // A checked box is sent as "PUBLIC", an unchecked one as "PRIVATE".
		        params.put("visibility", (visibilityBox.isChecked() ? "PUBLIC" : "PRIVATE"));

		        sendRequest(params,titleField.getText().toString(),  dataField.getText().toString());
            
        } catch (Exception e) {
			e.printStackTrace();
		}
	} 

	@Override
	protected boolean validate() {
		// Inactive actions pass unchecked. For active ones the title must pass isAlphanumeric and
		// then the address must pass isValidEmail, and only the first failure shows a toast.
		boolean isValid = true;

		/* Only active actions are validated: title first, then the email */
		if(activeBox.isChecked()){
			
			if(!AppHelpers.isAlphanumeric(titleField.getText()) ){
			 	
				Toast.makeText(context, "Please enter valid title.", Toast.LENGTH_LONG).show();
			
				isValid = false;
				
			} else if ( !AppHelpers.isValidEmail(dataField.getText()) ){
			 	
				Toast.makeText(context, "Please enter valid email address.", Toast.LENGTH_LONG).show();
			
				isValid = false;
			} 
		}
		return isValid;
	}

}
