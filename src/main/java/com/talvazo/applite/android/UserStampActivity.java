/*
 * Shows a form for user contact details and, when the share button is pressed, posts them with an
 * action set id to a token URL through the app's shared Volley queue. onCreate reads the id from
 * the launching intent and wires the button. registerUserStamp gathers the form fields through
 * collectUserDetails, adds the id, queues the POST and shows a progress dialog that either
 * callback dismisses. The progressDialog and activity fields are shared between the request method
 * and its callbacks.
 */
package com.talvazo.applite.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.talvazo.applite.android.util.AppHelpers;
import com.talvazo.applite.android.util.ParamsRequest;
import com.talvazo.applite.android.util.UrlBuilder;

import java.util.HashMap;
import java.util.Map;

public class UserStampActivity extends Activity {

    ProgressDialog progressDialog;
    static final String TAG = UserStampActivity.class.getSimpleName();
    /**
     * Set from the intent extra. It stays 0 if the extra is absent, and 0 is then sent as the id.
     */
    long actionSetId;
    Activity activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userstamp);
        activity =this ;
        Log.d(TAG, "Loading User Stamp Activity");
        Bundle data = getIntent().getExtras();
        // Precondition: the launching intent must carry extras, since data is dereferenced
        // directly.
        if (data.containsKey("intent-user-stamp")) {
            actionSetId = data.getLong("intent-user-stamp");
        }
        ((Button) findViewById(R.id.btn_us_share)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the field at click time, so the id loaded in onCreate is the one that gets
                // sent.
                registerUserStamp(actionSetId);
            }
        });
    }

    final void registerUserStamp(long actionSetId){
        String url = UrlBuilder.tokenUrl(this);
        Map<String,String> userDetails = collectUserDetails();
        // The id travels as a decimal string next to the form fields, e.g. 42 becomes "42".
        userDetails.put("actionSetId", String.valueOf(actionSetId));

        final ParamsRequest stringRequest = new ParamsRequest(
                Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // hide the progress dialog
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Log.i(TAG, "User details saved against the Action Set:" + s);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ", error.getMessage());
                // hide the progress dialog
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                    // Uses the application context so the toast does not depend on this activity's
                    // window.
                    Toast.makeText(activity.getApplicationContext(), "Unable to reach server. Skip and re-try later.",
                            Toast.LENGTH_LONG).show();
            }
        },userDetails, AppHelpers.buildRequestParams(activity));
        // Turns off Volley's response cache so every press reaches the server.
        stringRequest.setShouldCache(false);
        // The first attempt times out after 10000 ms, with one retry and a multiplier of 1. On
        // retry Volley adds timeout times multiplier, so the retry waits up to 20000 ms before the
        // error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));

        AppliteApplication.getInstance().getRequestQueue().add(stringRequest);
        // The dialog is created after queuing. This works because Volley delivers callbacks on the
        // main thread, so they cannot run before this method returns and the dialog exists. Each
        // press replaces the field with a new dialog.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Registering... Please wait...");
        progressDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actions, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    /**
     * Builds a fresh map of the five form values as entered, empty strings included. The
     * profession comes from the spinner's selected item, which must be non-null.
     */
    private Map<String,String> collectUserDetails(){
        EditText userName = (EditText)findViewById(R.id.et_us_user_name);
        EditText userEmail=(EditText)findViewById(R.id.et_us_user_email);
        EditText userPhone=(EditText)findViewById(R.id.et_us_user_phone);
        EditText userAddtionalDetails=(EditText)findViewById(R.id.et_us_user_addtional_details);
        Spinner userProfession=(Spinner)findViewById(R.id.sp_us_user_profession);
        HashMap<String,String> userDetails=new HashMap<>();
        userDetails.put("userName",userName.getText().toString());
        userDetails.put("userEmail",userEmail.getText().toString());
        userDetails.put("userPhone",userPhone.getText().toString());
        userDetails.put("userAdditionalDetails",userAddtionalDetails.getText().toString());
        userDetails.put("userProfession",userProfession.getSelectedItem().toString());
        return  userDetails;
    }
}
