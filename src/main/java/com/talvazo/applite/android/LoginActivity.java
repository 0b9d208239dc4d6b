/*
 * Login screen that posts the typed email and password to the token URL with Volley. On success it
 * stores the email and a logged-in flag in preferences and replaces itself with the scanner; on
 * failure it shows a toast. The register link switches to RegistrationActivity and the skip link
 * stores a skip flag; both finish this activity.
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

import com.android.volley.DefaultRetryPolicy;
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

public class LoginActivity extends Activity {

    static final String TAG = LoginActivity.class.getSimpleName();
    Activity activity;
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        activity = this;

        final TextView registrationLink = (TextView) findViewById(R.id.link_to_register);
        registrationLink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Switching to Register screen
                Intent i = new Intent(getApplicationContext(), RegistrationActivity.class);
                startActivity(i);
                finish();
            }
        });

        final TextView skipLink = (TextView) findViewById(R.id.link_to_skip);
        skipLink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Skipping only records the flag and closes this screen; no request is sent.
                PrefsHelper.putBoolean(activity, "scanon-skip-registration", true);
                finish();
            }
        });

        Button loginButton = (Button) findViewById(R.id.btnLogin);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                register();
            }
        });

    }

    /**
     * Builds a POST that carries the login fields and AppHelpers' request parameters. It queues
     * the request on the shared request queue, then shows a progress dialog that either listener
     * dismisses.
     */
    protected void register() {

        String url = UrlBuilder.tokenUrl(this);

        ParamsRequest stringRequest = new ParamsRequest(Request.Method.POST, url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String userID)
            {
                if (progressDialog != null) progressDialog.dismiss();

                Log.i(TAG, "UserID generated:" + userID);
                try {
                    // Saving email locally for later use.
                    EditText txtEmail = (EditText)activity.findViewById(R.id.login_email);
                    PrefsHelper.putString(activity, "scanon-user-login-email", txtEmail.getText().toString());
                    PrefsHelper.putBoolean(activity, "scanon-user-loggedin", true);

                    openScanner();

                } catch (Exception e) {}
        }}, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ", error.getMessage());
                if (progressDialog != null) progressDialog.dismiss();
                // The message points the user to the skip link when the server cannot be reached;
                // an answer from the server means the login was rejected.
                Toast.makeText(activity.getApplicationContext(), error.networkResponse == null ? "Unable to reach server. Skip and re-try later." : "Login failed. Check your email and password.", Toast.LENGTH_LONG).show();
            }
        }, getLoginParams(), AppHelpers.buildRequestParams(activity));

        // Caching is off, so each login attempt goes to the server instead of reusing a stored
        // response.
        stringRequest.setShouldCache(false);

        // With one retry and multiplier 1.0, Volley's DefaultRetryPolicy gives the first attempt
        // 10000 ms. The retry's timeout grows by 10000 × 1.0 to 20000 ms, so at most two attempts
        // are made before the error listener runs.
        int socketTimeout = 10000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0F);

        stringRequest.setRetryPolicy(policy);
        AppliteApplication.getInstance().getRequestQueue().add(stringRequest);

        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Registering... Please wait...");
        progressDialog.show();

    }


    /**
     * Values are read when register builds the request. Empty fields are sent as empty strings
     * under the keys login and password.
     */
    private Map<String, String> getLoginParams()
    {
        EditText txtEmail = (EditText)activity.findViewById(R.id.login_email);
        EditText txtPassword = (EditText)activity.findViewById(R.id.login_password);

        HashMap<String, String> loginParams = new HashMap<String, String>();

        loginParams.put("login", txtEmail.getText().toString());
        loginParams.put("password", txtPassword.getText().toString());

        return loginParams;
    }

    /**
     * Finishing after starting the scanner removes the login screen from the back stack, so
     * pressing back in the scanner does not return here.
     */
    final void openScanner() {

        Intent in = new Intent(activity, CaptureActivity.class);
        activity.startActivity(in);
        finish();
    }

}
