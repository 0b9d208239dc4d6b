/*
 * Edits a FACEBOOK action's title, Facebook ID, active flag and visibility using
 * ActionEditDialog's layout and request flow. onActivityCreated fills the views from the action
 * and its FacebookData and adds help text showing how the ID relates to a profile URL. save
 * collects the views into form parameters for the inherited sendRequest, which calls this class's
 * validate before posting.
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
import com.talvazo.applite.android.model.data.FacebookData;
import com.talvazo.applite.android.util.AppHelpers;

import java.util.HashMap;

/*
 * Create Reason:
 * 1. To display FacebookData specific info for editing.   
 * 2. Provide facility to save and update the edit-information.
 */

public class FacebookEditDialog extends ActionEditDialog{
	private static final String TAG = FacebookEditDialog.class.getSimpleName();

	/* UI element */
    private TextView dataLabel;
	private EditText titleField;
	private EditText dataField;
	private CheckBox activeBox;
	private CheckBox visibilityBox;

	/**
	 * ActionDialogFactory builds this class with newInstance, so it needs this public no-argument
	 * constructor.
	 */
	public FacebookEditDialog() {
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
			// The help view is looked up only here and not kept in a field, since only
			// onActivityCreated writes to it.
			TextView dataHelp = (TextView)rootView.findViewById(R.id.tv_f_action_edit_data_help);
			activeBox = (CheckBox)rootView.findViewById(R.id.chk_f_action_edit_isactive);
			visibilityBox = (CheckBox)rootView.findViewById(R.id.chk_f_action_edit_visibility);
			
			// The cast fails for data that is not FacebookData. The catch then skips the remaining
			// setup, including the help text.
			FacebookData facebookData = (FacebookData)action.getData();
			/* Setting up facebook ID */	
	    	dataLabel.setText("Facebook ID");
			dataField.setInputType(InputType.TYPE_CLASS_TEXT);
			

			titleField.setText(action.getTitle());
			// A null ID shows as empty text.
			dataField.setText(facebookData.getFacebookId() !=null ? facebookData.getFacebookId(): "");

			dataHelp.setText("Facebook URL: \n" + 
								"https://www.facebook.com/profileid \n" +
								"Facebook ID: profileid");

			activeBox.setChecked(action.isActive());
			visibilityBox.setChecked(action.getVisibility()== Visibility.PUBLIC);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void save(){
        
        try {
	        	HashMap<String, String> params = new HashMap<String, String>();
	
				params.put("id", String.valueOf(action.getId()));
				// The type is fixed to FACEBOOK, matching this class's key in ActionDialogFactory.
				params.put("type", "FACEBOOK");
				params.put("title", titleField.getText().toString());
		        params.put("actionData.facebookId", dataField.getText().toString());
		        params.put("active", (activeBox.isChecked() ? "true" : "false"));
		        params.put("visibility", (visibilityBox.isChecked() ? "PUBLIC" : "PRIVATE"));

		        sendRequest(params, titleField.getText().toString(), dataField.getText().toString());
            
        } catch (Exception e) {
			e.printStackTrace();
		}
	} 

	@Override
	protected boolean validate() {
		// Only an active action is checked: the title with isAlphanumeric first, then the ID with
		// isValidUsername. Only the first failure shows its toast.
		boolean isValid = true;

		/* Only active actions are validated: title first, then the Facebook ID */
		if(activeBox.isChecked()){
			
			if(!AppHelpers.isAlphanumeric(titleField.getText()) ){
			 	
				Toast.makeText(context, "Please enter valid title.", Toast.LENGTH_LONG).show();
			
				isValid = false;
				
			} else if ( !AppHelpers.isValidUsername(dataField.getText()) ){
			 	
				Toast.makeText(context, "Please enter valid Facebook ID.", Toast.LENGTH_LONG).show();
			
				isValid = false;
			} 
		}
		return isValid;
	}

}
