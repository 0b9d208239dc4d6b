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
import com.talvazo.applite.android.model.Action;
import com.talvazo.applite.android.util.AppHelpers;
import com.talvazo.applite.android.util.ParamsRequest;
import com.talvazo.applite.android.util.UrlBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/*
 * Create Reason:
 * The ActionEditDialog has been created:
 * 1. To setup common and common-layout for all type of Action editing fragments.
 * 2. Provide common execution flow for most of the Actions.
 * 3. Supports common events e.g. save, cancel and other event-delegations
 * 4. Provide utility methods e.g. send-request, bind, initalize-background etc. 
 */

public class ActionEditDialog extends DialogFragment {
	static final String TAG = ActionEditDialog.class.getSimpleName();

	// It's parent view.
	protected View rootView; 
	protected ProgressDialog progressDialog;
    protected Action action;
    protected Dialog dialog;
    
    protected Context context;
    
	/**
	 * The layout supplies the shared Cancel and Save buttons; subclasses add their own fields in
	 * onActivityCreated.
	 */
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		
		rootView = inflater.inflate(R.layout.frg_dialog_action_edit, container, false);
		
		Button cancelButton = (Button)rootView.findViewById(R.id.btn_f_action_edit_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		
		/* SAVE Button Listener */
		Button saveButton = (Button)rootView.findViewById(R.id.btn_f_action_edit_save);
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
		
		// Needs bind() to have run first; a recreated dialog reads the action back from the
		// arguments and takes its activity as context. dialog is already set because
		// onCreateDialog runs earlier in the fragment lifecycle.
		if (action == null) {
			action = (Action) getArguments().getSerializable("action");
			context = getActivity();
		}
		setDialogTitle(action.getTitle());		
		
	}
	
	/* Subclasses collect their fields here and pass them to sendRequest */
	public void save(){
		
	}

	
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	RelativeLayout rl = new RelativeLayout(getActivity());
		rl.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		dialog = new Dialog( getActivity());
		dialog.setTitle("Edit Action");
		dialog.setContentView(rl);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable( Color.WHITE ));
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		return dialog;
    }
    
    
    /**
     * Must be called before the dialog is shown; context is later cast to ActionsEditActivity, so
     * pass that activity.
     */
    public void bind(Context context, Action action){
    	this.context = context;
    	this.action = action;
    	// Kept in the arguments too, which the framework keeps when it recreates the dialog.
    	Bundle args = new Bundle();
    	args.putSerializable("action", action);
    	setArguments(args);
    }
    
    
	
	
	
	/**
	 * Nothing is sent when validate() fails; subclasses show their own toast in that case.
	 */
	protected void sendRequest(Map<String, String> parameters, String updatedTitle, String updatedData){

		if(validate()){
			
			String url = UrlBuilder.editActionUrl(context);
			Response.Listener<String> ls = new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
						Log.i(TAG, "Action saved:" + response);

						// Throws ClassCastException if bind() received any other context.
						ActionsEditActivity activity = (ActionsEditActivity)context;
						try {
							// The server response is reloaded as the full action list, and this
							// dialog closes even if parsing fails.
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
					// The edit dialog stays open after a failed request, so the user can press
					// Save again.
					Toast.makeText(context, "Unable to reach server. Skip and re-try later.", Toast.LENGTH_LONG).show();
				}
			};
			
			/* The edited fields are sent as a POST request */
			ParamsRequest stringRequest = new ParamsRequest(Request.Method.POST, url, ls, er, parameters, AppHelpers.buildRequestParams(context));
			stringRequest.setShouldCache(false);
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
	        
			// Adding request to request queue
			AppliteApplication.getInstance().getRequestQueue().add(stringRequest);
	
	
			
		    // Shown only after the request is queued; both callbacks check for null before
		    // dismissing it.
		    progressDialog = new ProgressDialog(context); 
		    progressDialog.setMessage("Please wait...");
		    progressDialog.show();
		}
		
	}
	
	/**
	 * The base accepts everything; subclasses override to check their fields.
	 */
	protected boolean validate(){
		return true;
	}
	
	protected void setDialogTitle(CharSequence title){
		dialog.setTitle(title);
	}
}
