/*
 * Registration screen that checks the entered email with a GET request and, only if that succeeds,
 * posts the full registration. On a successful registration it stores the user's display name,
 * email and a logged-in flag in preferences, then opens the scanner screen and finishes. Both
 * requests share the progressDialog field: each request creates a new dialog right after it is
 * queued, and its callbacks dismiss whatever dialog the field holds at that moment. The login link
 * closes the screen, and the skip link also records a skip flag before closing.
 */
package com.talvazo.applite.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.zxing.client.android.CaptureActivity;
import com.talvazo.applite.android.util.AppHelpers;
import com.talvazo.applite.android.util.ParamsRequest;
import com.talvazo.applite.android.util.PrefsHelper;
import com.talvazo.applite.android.util.UrlBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationActivity extends Activity {
    static final String logTag = RegistrationActivity.class.getSimpleName();
    /**
     * Holds this activity so the anonymous listeners can look up views and reach the context.
     */
    Activity activity;

    /**
     * Replaced by every request, and null until the first one is sent, which is why every dismiss
     * checks for null first.
     */
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        activity = this;

        TextView loginScreen = (TextView) findViewById(R.id.link_to_login);

        // Listening to Login Screen link
        loginScreen.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                finish();
            }
        });



        TextView skipLink = (TextView) findViewById(R.id.link_to_skip);

        // Listening to skip link
        skipLink.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // The flag is written before finish() and stays in preferences after this screen
                // closes.
                PrefsHelper.putBoolean(activity, "scanon-skip-registration", true);
                finish();
            }
        });


        Button btnRegister = (Button) findViewById(R.id.btnRegister);
        btnRegister.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v) {
                verifyEmail(); // Validate the email first, then register.
            }
        });

    }


    /**
     * Function to verify the email ID and then register the user.
     * */
    final void verifyEmail() {

        // Declared final so the error listener can later mark the field with an error and give it
        // focus.
        final EditText emailId = (EditText)activity.findViewById(R.id.reg_email);
        final String email = emailId.getText().toString();

        // The email goes to the server exactly as typed, including when it is empty; this screen
        // does no local format check.
        String validateUserUrl = UrlBuilder.validateEmailUrl(this, email);

        StringRequest validateRequest = new StringRequest(Request.Method.GET, validateUserUrl,
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The verify dialog must be dismissed before register() runs, because
                    // register() replaces the field with its own dialog. In the other order, the
                    // new dialog would be dismissed and the verify dialog would stay on screen.
                    if(progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    register();
                }
            },

            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    NetworkResponse response = error.networkResponse;
                    // Volley leaves networkResponse null when no HTTP response arrived at all, for
                    // example on a timeout or with no connection.
                    if(response == null) {
                        Toast.makeText(activity.getApplicationContext(), "Unable to reach Scan On. Retry to fetch latest content", Toast.LENGTH_LONG).show();
                    } else {
                        if (response != null  && response.data != null)
                        {
                            // Only status 400 is handled. Any other status, or a response with no
                            // body, shows nothing and only dismisses the dialog.
                            switch(response.statusCode){
                                case 400:
                                    // The body is decoded with the platform's default charset. If
                                    // it is not JSON or has no "message" field, no toast is shown,
                                    // but the field is still marked as invalid.
                                    String temp = new String(response.data);
                                    String message = getJsonField(temp, "message");
                                    if(message != null) {
                                        showToast(message);
                                    }
                                    emailId.setError("Invalid Email ID");
                                    emailId.requestFocus();
                                    break;
                                // Can handle other errors here
                            }
                        }
                    }

                    if(progressDialog != null) {
                        progressDialog.dismiss();
                    }

                }
            }
        );

        // Caching is turned off so every check reaches the server.
        validateRequest.setShouldCache(false);

        // Volley adds timeout times multiplier to the timeout on each retry, so the first attempt
        // waits 10000 ms and the single retry waits 20000 ms before the error listener runs.
        validateRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        10000,
                        1,
                        1.0F
                )
        );

        // Adding request to request queue
        AppliteApplication.getInstance().getRequestQueue().add(validateRequest);

        // Volley delivers callbacks on the main thread after this method returns, so the field
        // already holds this dialog when a callback dismisses it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Verifying Email ID... Please wait...");
        progressDialog.show();
    }


    /**
     * Function to register user.
     * */
    final void register() {

        String registerProfileUrl = UrlBuilder.registerUserUrl(this);

        ParamsRequest postRequest = new ParamsRequest(Request.Method.POST, registerProfileUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if(progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        // The response body is logged as the new user ID but is not stored.
                        Log.i(logTag, "UserID generated:" + response);

                        try {
                            // The name and email are read again from the fields when the response
                            // arrives, so any edits made during the request are what gets saved.
                            EditText fullName = (EditText)  activity.findViewById(R.id.reg_fullname);
                            EditText emailId  = (EditText)  activity.findViewById(R.id.reg_email);

                            PrefsHelper.putString(activity, "scanon-user-display-name", fullName.getText().toString());
                            PrefsHelper.putString(activity, "scanon-user-login-email",  emailId.getText().toString());
                            PrefsHelper.putBoolean(activity, "scanon-user-loggedin", true);
                            // Navigation sits inside the try block. An exception while saving
                            // preferences skips it silently, leaving the user on this screen with
                            // the dialog already dismissed.
                            openCaptureActivity();
                        } catch (Exception ex) {
                            // Ignore failures while storing the user details
                        }

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.e("Error: ", error.getMessage());
                        if(progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        Toast.makeText(activity.getApplicationContext(), "Unable to reach server. Skip and re-try later.", Toast.LENGTH_LONG).show();
                    }
                },
                buildRegistrationParams(),
                AppHelpers.buildRequestParams(this)
        );

        // Uses the same no-cache setting and the same 10000 ms and 20000 ms attempt timeouts as
        // the email check.
        postRequest.setShouldCache(false);

        postRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        10000,
                        1,
                        1.0F
                )
        );

        // Adding request to request queue
        AppliteApplication.getInstance().getRequestQueue().add(postRequest);

        // As with the email check, the dialog is created after the request is queued, and the
        // response listener dismisses it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Registering... Please wait...");
        progressDialog.show();
    }

    /**
     * Builds the POST form fields from the three inputs, plus the app ID stored in preferences,
     * which defaults to an empty string.
     */
    private Map<String, String> buildRegistrationParams()
    {
        EditText fullName = (EditText)activity.findViewById(R.id.reg_fullname);
        EditText emailId  = (EditText)activity.findViewById(R.id.reg_email);
        EditText password = (EditText)activity.findViewById(R.id.reg_password);
        String appId = PrefsHelper.getString(activity, "scanon-app-id", "");

        // The first word is the first name, the rest of the full name the last name.
        String[] names = fullName.getText().toString().trim().split("\\s+", 2);
        // For "  Ann  Lee Ray ", trimming and a split limited to two parts give ["Ann", "Lee
        // Ray"]. A single word leaves lName empty, and an empty field gives [""], so both names
        // are empty.
        String fName = names[0];
        String lName = names.length > 1 ? names[1] : "";

        Map<String, String> params = new HashMap<String, String>();
        params.put("firstName", fName);
        params.put("lastName", lName);
        params.put("primaryEmail", emailId.getText().toString());
        params.put("password", password.getText().toString());
        params.put("appId", appId);

        return params;
    }


    /**
     * Returns the named field of a JSON object as a string, coercing non-string values. It returns
     * null when the text is not a JSON object or the field is missing, because both cases throw a
     * JSONException that is caught here.
     */
    public String getJsonField(String jsonString, String fieldName)
    {
        String value = null;
        try {
            JSONObject json = new JSONObject(jsonString);
            value = json.getString(fieldName);
        } catch (JSONException e) {
            e.printStackTrace();
            value = null;
        }

        return value;
    }

    /**
     * Uses the application context, so the toast does not depend on this activity staying alive.
     */
    public void showToast(String msg)
    {
        Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Starts the scanner and then finishes, so pressing back from the scanner does not return to
     * registration.
     */
    final void openCaptureActivity()
    {
        Intent captureIntent = new Intent(activity, CaptureActivity.class);
        activity.startActivity(captureIntent);

        // Closing registration activity
        finish();
    }
}
