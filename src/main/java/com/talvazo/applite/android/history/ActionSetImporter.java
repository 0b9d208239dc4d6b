/*
 * Imports action set definitions, from a bundled asset or from the server, into the scanner's
 * history as one entry per set, keyed by the set's QR URL. saveActionSets parses a body holding an
 * "actionSets" array and passes each element to saveActionSet. saveActionSet adds a history entry
 * with the full JSON details only when no complete entry exists yet. When asked to, saveActionSet
 * also calls fetchLinkedActionSets, which requests the sets named in the set's metadata and feeds
 * the response back through saveActionSets.
 */
package com.talvazo.applite.android.history;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.history.HistoryItem;
import com.google.zxing.client.android.history.HistoryManager;
import com.talvazo.applite.android.AppliteApplication;
import com.talvazo.applite.android.util.AppHelpers;
import com.talvazo.applite.android.util.AppUtils;
import com.talvazo.applite.android.util.ExtraHeadersRequest;
import com.talvazo.applite.android.util.UrlBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionSetImporter {

    static final String TAG = ActionSetImporter.class.getSimpleName();

    private Context context;

    public ActionSetImporter(Context c) {
        context = c;
    }


    /**
     * Passes false, so the bundled default sets are stored without fetching any linked sets.
     */
    public void loadDefaultActionSets() {
        String defaultActionSetsJson = AppUtils.loadAsset(context, "json/default-apps.json");
        saveActionSets(defaultActionSetsJson, false);
    }


    /**
     * "metaData" is a JSON string inside aps, so it is parsed a second time. No request is made
     * when it, or its "linkedActionSets" value, is absent, blank or not JSON.
     */
    public void fetchLinkedActionSets(JSONObject aps, final boolean allowCaching) {
        String linkedActionSets = null;
        try {
            JSONObject metaData = null;
            if(aps.has("metaData")) {
                metaData = new JSONObject(aps.getString("metaData"));
            }

            if(metaData == null) return;

            if(metaData.has("linkedActionSets")) {
                linkedActionSets = metaData.getString("linkedActionSets");
            }

            if(linkedActionSets == null) return;

            if(linkedActionSets != null && linkedActionSets.trim().isEmpty()) return;

        } catch (JSONException jse) {
            // not a JSON string.
            return;
        }

        // The raw "linkedActionSets" string goes into the codes URL as it is.
        String codesUrl = UrlBuilder.actionSetCodesUrl(context, linkedActionSets);

        ExtraHeadersRequest request = new ExtraHeadersRequest(Request.Method.GET, codesUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Passing false means sets pulled in this way do not fetch their own links, so the
                // chain stops after one level.
                try {
                    // parse and save the linked action sets
                    saveActionSets(response, false);
                } catch (Exception e) {
                    Log.d(TAG, "Exception saving history.", e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, AppHelpers.buildRequestParams(context, true));

        request.setShouldCache(false);
        int socketTimeout = 10000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                1, 1f);
        request.setRetryPolicy(policy);
        AppliteApplication.getInstance().getRequestQueue().add(request);
    }


    /**
     * Any JSONException ends the loop silently, whether from the parse, a missing "actionSets" key
     * or a non-object element; sets saved before the failing element stay saved. With three
     * elements where the second is a string, only the first is saved.
     */
    public void saveActionSets(String actionJson, boolean preserveTimeStamp) {
        JSONObject webResponse;
        JSONArray actionSets;

        try {
            webResponse = new JSONObject(actionJson);
            actionSets = webResponse.getJSONArray("actionSets");

            for(int i = 0; i < actionSets.length(); i++) {
                saveActionSet(actionSets.getJSONObject(i), preserveTimeStamp);
            }
        } catch (JSONException e) {
            return;
        }
    }


    public void saveActionSet(JSONObject actionSet, boolean preserveTimeStamp) {
        JSONObject apsObject = null;
        String actionSetCode = null;

        try {
            apsObject = actionSet.getJSONObject("actionSet");
            actionSetCode = apsObject.getString("id");
        } catch (JSONException e) {}

        String contents = AppHelpers.buildQrUrl(context, actionSetCode, false);

        HistoryManager manager = new HistoryManager(context);
        HistoryItem fromUrl = manager.findHistoryItem(contents);
        Result existingRawResult = fromUrl != null ? fromUrl.getResult() : null;

        // Entries that already hold both a result and details are left as they are, so importing
        // the same set twice does not rewrite it.
        if (fromUrl == null || existingRawResult == null || fromUrl.getDetails() == null) {
            Result rawResult = new Result(contents, null, null, BarcodeFormat.QR_CODE);
            manager.addHistoryItem(rawResult, null, true);

            // Overwrite scanned contents (that were fetched using the codes API) with full data
            manager.addHistoryItemDetails(contents, actionSet.toString());
            // preserveTimeStamp is read here only to decide whether the set's linked sets are
            // fetched too.
            if (preserveTimeStamp) {
                fetchLinkedActionSets(apsObject, preserveTimeStamp);
            }
        }
    }


}
