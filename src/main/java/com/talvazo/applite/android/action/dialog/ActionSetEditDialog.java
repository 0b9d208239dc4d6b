/*
 * Edits an action set's title and description in a full-screen dialog and posts the changes to the
 * server. The caller sets the context and the action set through setContext and setActionSet
 * before showing the dialog. onActivityCreated reads actionSet to fill the two text fields, and
 * sendRequest uses context for the URL, the toasts and the progress dialog. save reads the fields
 * into id, title and description parameters and passes them to sendRequest, which queues the POST
 * only if validate passes. On success the response JSON goes to the hosting ActionsEditActivity to
 * reload the actions and the dialog closes. On failure a toast is shown and the dialog stays open.
 */
package com.talvazo.applite.android.action.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.talvazo.applite.android.AppliteApplication;
import com.talvazo.applite.android.ActionsEditActivity;
import com.talvazo.applite.android.R;
import com.talvazo.applite.android.model.ActionSet;
import com.talvazo.applite.android.util.AppHelpers;
import com.talvazo.applite.android.util.ParamsRequest;
import com.talvazo.applite.android.util.UrlBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ActionSetEditDialog extends DialogFragment{
	
	static final String TAG = ActionSetEditDialog.class.getSimpleName();

	// It's parent view.
	protected View rootView; 
	/**
	 * Created by sendRequest each time a request is queued, and dismissed by whichever response
	 * listener runs.
	 */
	protected ProgressDialog progressDialog;
    /**
     * Set by setActionSet. It supplies the initial text of both fields and the id sent on save.
     */
    protected ActionSet actionSet;
    /**
     * Set by setContext. The success listener casts it to ActionsEditActivity, so it has to be
     * that activity for loadActions to be reached.
     */
    protected Context context;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		
		rootView = inflater.inflate(R.layout.frg_dialog_as_edit, container, false);
		
		Button cancelButton = (Button)rootView.findViewById(R.id.btn_f_as_edit_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		
		/* SAVE Button Listener */
		Button saveButton = (Button)rootView.findViewById(R.id.btn_f_as_edit_save);
		saveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				save();				
			}
		});
		
		
		return rootView;
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Any failure, for example actionSet still being null, is printed and leaves the fields at
		// their layout defaults.
		try {
			
			// Getting references to views
	    	EditText titleField = (EditText)rootView.findViewById(R.id.et_f_as_edit_title);
	    	EditText descriptionField = (EditText)rootView.findViewById(R.id.et_f_as_edit_description);

	    	// Setting values
			titleField.setText(actionSet.getTitle());
			// A null description shows as empty text, so save then sends an empty string for it.
			descriptionField.setText(actionSet.getDescription() != null ? actionSet.getDescription(): "");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public void save()
	{
		try {
				EditText titleField = (EditText)rootView.findViewById(R.id.et_f_as_edit_title);
				EditText descriptionField = (EditText)rootView.findViewById(R.id.et_f_as_edit_description);
				
				HashMap<String, String> params = new HashMap<String, String>();

				params.put("id", String.valueOf(actionSet.getId()));
				params.put("title", titleField.getText().toString());
		        params.put("description", descriptionField.getText().toString());

		        sendRequest(params,titleField.getText().toString(),  descriptionField.getText().toString());
		    
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	RelativeLayout rl = new RelativeLayout(getActivity());
		rl.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		// DialogFragment later installs the view returned by onCreateView as the dialog's content,
		// which replaces this empty RelativeLayout.
		Dialog dialog = new  Dialog(getActivity());
		dialog.setTitle("Edit Details");
		dialog.setContentView(rl);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		// Called after setContentView so the window fills the screen in both width and height.
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		return dialog;
    }
    
    public void setContext(Context context) {
		this.context = context;
	}
    
    public void setActionSet(ActionSet actionSet){
		this.actionSet = actionSet;
	}
	
	protected void sendRequest(Map<String, String> parameters, String updatedTitle, String updatedData){

		// On failure nothing is queued and no progress dialog appears; validate has already shown
		// the toast explaining why.
		if(validate()){
			
			String url = UrlBuilder.editActionSetUrl(context);
			Response.Listener<String> ls = new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
						Log.i(TAG, "ActionSet details saved:" + response);

						ActionsEditActivity activity = (ActionsEditActivity)context;
						try {
							// A response that is not valid JSON is logged and the reload is
							// skipped, but the dialog still closes below.
							activity.loadActions(new JSONObject(response));
						} catch (JSONException e) {
							Log.e(TAG,"Exception in loading Actions", e);
						}
						if(progressDialog != null){
							progressDialog.dismiss();
						}

						dismiss();
					}
			};
	
			Response.ErrorListener er = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					VolleyLog.e("Error: ", error.getMessage());
					if(progressDialog != null){
						progressDialog.dismiss();
					}
					// The dialog is not dismissed here, so the user can press save again with the
					// same input.
					Toast.makeText(context, "Unable to reach server. Skip and re-try later.", Toast.LENGTH_LONG).show();
				}
			};
			
			/* The edited fields are sent as a POST request */
			ParamsRequest stringRequest = new ParamsRequest(Request.Method.POST, url, ls, er, parameters, AppHelpers.buildRequestParams(context));
			stringRequest.setShouldCache(false);
			// Timeout 10000 ms with at most one retry. The 1.0 multiplier adds the current timeout
			// to itself, so the retry waits 10000 + 10000 = 20000 ms.
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
	        
			// Adding request to request queue
			AppliteApplication.getInstance().getRequestQueue().add(stringRequest);
	
	
			
		    // Shown only after the request is queued. The listeners read this field when they run,
		    // so they dismiss the instance created here.
		    progressDialog = new ProgressDialog(context); 
		    progressDialog.setMessage("Please wait...");
		    progressDialog.show();
		}
		
	}
	
	protected boolean validate(){
		
		boolean isValid = true;
		
		// The title must pass isAlphanumeric and the description isSafeText. Because of the
		// else-if, only the first failing field shows a toast.
		if( !AppHelpers.isAlphanumeric(((EditText)rootView.findViewById(R.id.et_f_as_edit_title)).getText()) ){
		 	
			Toast.makeText(context, "Please enter valid title. Special characters are not allowed.", Toast.LENGTH_LONG).show();
		
			isValid = false;
			
		} else if ( !AppHelpers.isSafeText(((EditText)rootView.findViewById(R.id.et_f_as_edit_description)).getText()) ){
		 	
			Toast.makeText(context, "Please enter valid description. Special characters are not allowed.", Toast.LENGTH_LONG).show();
		
			isValid = false;
			
		}
		
		return isValid;
	}
	
}
