/*
 * Edits a CALL action's title, phone number, active flag and visibility, reusing the layout and
 * request flow of ActionEditDialog. onActivityCreated finds the views in the inherited layout,
 * labels the data field as a number and fills everything from the action and its CallData. save
 * turns the views into form parameters and passes them to the inherited sendRequest, which calls
 * this class's validate before posting.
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
import com.talvazo.applite.android.model.data.CallData;
import com.talvazo.applite.android.util.AppHelpers;

import java.util.HashMap;

/*
 * Create Reason:
 * 1. To display CallData specific info for editing.   
 * 2. Provide facility to save and update the edit-information.
 */

public class CallEditDialog extends ActionEditDialog{
	private static final String TAG = CallEditDialog.class.getSimpleName();

	/* UI element */
    private TextView dataLabel;
	/**
	 * These view fields are assigned in onActivityCreated. save and validate both read them, so
	 * they rely on that method having run.
	 */
	private EditText titleField;
	private EditText dataField;
	private CheckBox activeBox;
	private CheckBox visibilityBox;

	/**
	 * ActionDialogFactory creates this class through newInstance, which needs this public
	 * no-argument constructor.
	 */
	public CallEditDialog() {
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

			// The cast fails for data that is not CallData. The catch then leaves the remaining
			// views at their layout defaults.
			CallData callData = (CallData)action.getData();

	    	dataLabel.setText("Number");
			dataField.setInputType(InputType.TYPE_CLASS_PHONE);

		    titleField.setText(action.getTitle());
			// A null number shows as empty text.
			dataField.setText(callData.getNumber() != null ? callData.getNumber() : "");
			activeBox.setChecked(action.isActive());
			// Checked means PUBLIC, which matches the value save sends.
			visibilityBox.setChecked(action.getVisibility() == Visibility.PUBLIC);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public void save(){
        
        try {
	        	HashMap<String, String> params = new HashMap<String, String>();
	        	
				params.put("id", String.valueOf(action.getId()));
				// The type is fixed to CALL, the same key ActionDialogFactory uses for this class.
				params.put("type", "CALL");
				params.put("title", titleField.getText().toString());
		        params.put("actionData.number", dataField.getText().toString());
		        // The flags are sent as strings: "true" or "false" for active, and "PUBLIC" or
		        // "PRIVATE" for visibility.
		        params.put("active", (activeBox.isChecked() ? "true" : "false"));
		        params.put("visibility", (visibilityBox.isChecked() ? "PUBLIC" : "PRIVATE"));

		        sendRequest(params, titleField.getText().toString(), dataField.getText().toString());
            
        } catch (Exception e) {
			e.printStackTrace();
		}
	} 

	@Override
	protected boolean validate() {
		// Stays true when the active box is unchecked. Otherwise the title is checked first, then
		// the number, and the first failure shows its toast and makes the result false.
		boolean isValid = true;
		
		/* Only active actions are validated: title first, then the number */
		if(activeBox.isChecked()){
			
			if(!AppHelpers.isAlphanumeric(titleField.getText()) ){
			 	
				Toast.makeText(context, "Please enter valid title.", Toast.LENGTH_LONG).show();
			
				isValid = false;
				
			} else if ( !AppHelpers.isValidPhone(dataField.getText()) ){
			 	
				Toast.makeText(context, "Please enter valid phone number.", Toast.LENGTH_LONG).show();
			
				isValid = false;
				
			}
		}
		
		return isValid;
	}
}
