/*
 * Reports a change of an applite's status to the server as a persisted background job. The
 * constructor captures the id, version and status. When the job queue runs onRun, sendActionEvent
 * posts them with the current time to the status-log endpoint through the app's shared Volley
 * queue. The job finishes as soon as the request is queued, so a failed post reaches only the
 * error listener, not the job queue's retry handling.
 */
package com.talvazo.applite.android.history;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.talvazo.applite.android.AppliteApplication;
import com.talvazo.applite.android.enums.AppStatus;
import com.talvazo.applite.android.util.AppHelpers;
import com.talvazo.applite.android.util.ParamsRequest;
import com.talvazo.applite.android.util.UrlBuilder;

import java.util.Date;

public class ActionEventLogger extends Job {

    static final String TAG = ActionEventLogger.class.getSimpleName();
    Long appliteId;
    AppStatus status;
    Integer version;

    public ActionEventLogger(Long appliteId, Integer version, AppStatus status){
        // The RetryConfig value is passed as the Params priority. requireNetwork holds the job
        // until a connection exists, and persist keeps it across process restarts. The fixed group
        // name puts every instance in one group, so they run one at a time.
        super(new Params(RetryConfig.shortDelay).requireNetwork().persist().groupBy("appliteId"));
        this.appliteId = appliteId;
        this.status = status;
        this.version = version;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() {
        sendActionEvent(appliteId, version, status);
    }

    @Override
    protected void onCancel(int attemptNumber, Throwable throwable) {
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int executionCount, int maxRetries) {
        return null;
    }

    /**
     * appliteId and version must be non-null, since both are dereferenced or unboxed while the
     * request is built. The timestamp is taken when the job runs, not when it was created.
     */
    public void sendActionEvent(final Long appliteId, final Integer version, final AppStatus status){
        AppHelpers.buildQrUrl(getApplicationContext(), appliteId.toString(), false);
        final String url = UrlBuilder.appStatusLogUrl(getApplicationContext());
        ParamsRequest request = new ParamsRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "Successfully logged Action Event:" + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ", error.getMessage());
            }
        }, UrlBuilder.actionEventParams(appliteId, status, version, new Date().getTime()), AppHelpers.buildRequestParams(getApplicationContext()));
        request.setShouldCache(false);
        int socketTimeout = 10000; // 10 seconds
        // 10 second timeout, one retry and a backoff multiplier of 1, so the retry also waits 10
        // seconds.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        request.setRetryPolicy(policy);

        // add the request to the request queue
        AppliteApplication.getInstance().getRequestQueue().add(request);
    }

}
