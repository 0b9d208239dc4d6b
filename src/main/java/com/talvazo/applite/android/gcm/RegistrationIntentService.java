/*
 * Obtains a GCM registration token, subscribes it to a fixed list of topics, posts it to the app
 * server and then broadcasts "registrationComplete" locally. onHandleIntent runs these steps in
 * order on the IntentService worker thread. An exception in any step skips the rest and clears the
 * "sentTokenToServer" preference. The server call is asynchronous, and its listener sets that
 * preference to true only when the server echoes the token back and tokenFailed is still false.
 */
package com.talvazo.applite.android.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.iid.InstanceID;
import com.talvazo.applite.android.AppliteApplication;
import com.talvazo.applite.android.util.AppHelpers;
import com.talvazo.applite.android.util.ParamsRequest;
import com.talvazo.applite.android.util.PrefsHelper;
import com.talvazo.applite.android.util.UrlBuilder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";
    /**
     * Each name is subscribed with a "/topics/" prefix, so "global" becomes "/topics/global".
     */
    private static final String[] TOPICS = {"global", "talvazo", "scanon"};

    /**
     * Set to true only in the catch block of onHandleIntent; the server response listener checks
     * it before marking the token as sent.
     */
    boolean tokenFailed = false;

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken("YOUR_GCM_SENDER_ID",
                    "GCM", null);
            Log.i(TAG, "GCM Registration Token: " + token);

            // Subscribe to topic channels
            subscribeToTopics(token);

            // Send any registration to your app's servers.
            sendRegistrationToServer(token);
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            // Mark the token as not sent to the server.
            PrefsHelper.putBoolean(this, "sentTokenToServer", false);
            tokenFailed = true;
        }

        // Notify listeners that registration has completed.
        Intent registrationComplete = new Intent("registrationComplete");
        // Sent after success and failure alike, so receivers learn only that the attempt ended and
        // must read the preference for the outcome.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    private void sendRegistrationToServer(final String token) {
        String url = UrlBuilder.gcmRegisterUrl(this);
        ParamsRequest request = new ParamsRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "GCM Token registered: " + response);
                // The server is expected to reply with the token itself; any other body leaves the
                // preference unchanged.
                if(response.equals(token) && !tokenFailed) {
                    // Remember that the token reached the server
                    PrefsHelper.putBoolean(RegistrationIntentService.this, "sentTokenToServer", true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ", error.getMessage());
            }
        }, createTokenParams(token), AppHelpers.buildRequestParams(this));
        request.setShouldCache(false);
        // With one retry and a backoff multiplier of 1, Volley's DefaultRetryPolicy waits 10 s,
        // then on a timeout retries once with the timeout grown to 20 s.
        int socketTimeout = 10000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                1, 1f);
        request.setRetryPolicy(policy);
        AppliteApplication.getInstance().getRequestQueue().add(request);
    }

    private Map<String, String> createTokenParams(String token) {
        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put("gcmToken", token);

        return postParams;
    }

    /**
     * Subscribe to any GCM topics of interest, as defined by the TOPICS constant.
     *
     * @param token GCM token
     * @throws IOException if unable to reach the GCM PubSub service
     */
    private void subscribeToTopics(String token) throws IOException {
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        for (String topic : TOPICS) {
            // The first failing subscribe throws out of the loop, so later topics are not
            // subscribed and the token is never sent to the server.
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }

}
