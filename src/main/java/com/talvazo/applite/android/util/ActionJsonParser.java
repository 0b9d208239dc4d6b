/*
 * Converts server JSON into model objects and back, using org.json to navigate responses and
 * Jackson for binding. Every method catches its parse errors, logs them and returns a fallback
 * instead of throwing: null for the bound objects and toJson, 0 for parseAnalyticsId, a possibly
 * partial list for parseStoreApplites and "1 KB" for jsonSize. A new ObjectMapper is built for
 * each call, so no mapper state is shared.
 */
package com.talvazo.applite.android.util;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.talvazo.applite.android.model.Action;
import com.talvazo.applite.android.model.ActionSet;
import com.talvazo.applite.android.model.StoreApplite;
import com.talvazo.applite.android.model.data.ActionData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionJsonParser {

    private static final String TAG = ActionJsonParser.class.getSimpleName();

    public static ActionSet parseActionSet(String response) {
        //convert from json to action set
        ActionSet actionSet = null;

        try {
            JSONObject jsonObj = new JSONObject(response);

            //parse actionSet
            JSONObject actionSetObj = jsonObj.isNull("actionSet") ? null : jsonObj.getJSONObject("actionSet");

            // The nested object is serialised back to a string so Jackson can bind it to
            // ActionSet.
            actionSet = actionSetObj != null ? new ObjectMapper().readValue(actionSetObj.toString(), ActionSet.class) : null;

        } catch (JsonMappingException e) {
            Log.e(TAG, "Error while parsing json response to build ActionSet", e);
        } catch (JsonParseException e) {
            Log.e(TAG, "Error while parsing json response to build ActionSet", e);
        } catch (JSONException e) {
            Log.e(TAG, "Error while parsing json response to build ActionSet", e);
        } catch (IOException e) {
            Log.e(TAG, "Error while parsing json response to build ActionSet", e);
        }

        return actionSet;
    }

    public static Action parseAction(String resp) {
        Action action = null;

        try {
            // The whole response must be the Action object itself, unlike parseActionSet, which
            // reads a nested key.
            action = new ObjectMapper().readValue(resp, Action.class);
        } catch (JsonMappingException e) {
            Log.e(TAG, "Error while parsing json response to build Action", e);
        } catch (JsonParseException e) {
            Log.e(TAG, "Error while parsing json response to build Action", e);
        } catch (IOException e) {
            Log.e(TAG, "Error while parsing json response to build Action", e);
        }
        return action;
    }

    public static ActionData parseActionData(String resp) {
        ActionData actionData = null;

        try {
            actionData = new ObjectMapper().readValue(resp, ActionData.class);
        } catch (JsonMappingException e) {
            Log.e(TAG, "Error while parsing json response to build Action", e);
        } catch (JsonParseException e) {
            Log.e(TAG, "Error while parsing json response to build Action", e);
        } catch (IOException e) {
            Log.e(TAG, "Error while parsing json response to build Action", e);
        }
        return actionData;
    }

    /**
     * Returns 0 when the response is not JSON, when it lacks an "analytics" object (getJSONObject
     * throws and the catch keeps 0), or when that object has no "id".
     */
    public static long parseAnalyticsId(String response) {
        long id = 0;

        try {
            JSONObject jsonObj = new JSONObject(response);
            JSONObject analyticsObj = jsonObj.getJSONObject("analytics");
            if(analyticsObj != null && analyticsObj.has("id")) {
                id = analyticsObj.getLong("id");
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error while parsing json response to build ActionSet", e);
        }

        return id;
    }

    /**
     * Pass in an object, returns the javascript format (Json) string, null on exception
     */
    public static String toJson(Object value) {
        ObjectMapper mapper = new ObjectMapper();
        String jsonValue = null;
        try {
            jsonValue = mapper.writeValueAsString(value);
        } catch (JsonMappingException e) {
            Log.e(TAG, "Error while parsing json response to build ActionSet", e);
        } catch (JsonParseException e) {
            Log.e(TAG, "Error while parsing json response to build ActionSet", e);
        } catch (IOException e) {
            Log.e(TAG, "Error while parsing json response to build ActionSet", e);
        }
        return jsonValue;
    }

    /**
     * Each item must carry all six fields. The first item missing one throws and ends the loop, so
     * only items parsed before it are kept; for example, if the third of five lacks bgUrl, two are
     * returned. A missing searchItems array gives an empty list.
     */
    public static List<StoreApplite> parseStoreApplites(String response) {
        List<StoreApplite> aplites = new ArrayList<>();

        try {
            JSONObject jObj = new JSONObject(response);
            JSONArray details = jObj.getJSONArray("searchItems");

            for (int i = 0; i < details.length(); i++) {
                JSONObject obj = details.getJSONObject(i);
                long id = obj.getLong("id");
                String title = obj.getString("title");
                String desc = obj.getString("desc");
                String bizCat = obj.getString("bizCat");
                String logoUrl = obj.getString("logoUrl");
                String bgUrl = obj.getString("bgUrl");

                aplites.add(new StoreApplite(id, title, desc, bizCat, logoUrl, bgUrl));
            }

        } catch (JSONException e) {
            Log.e(TAG, "Error while parsing json response to build Store response", e);
        }


        return aplites;
    }


    /**
     * Counts JSON characters, not bytes, divides by 1000 with integer division and never reports
     * under 1: 2500 characters gives "2 KB" and 999 gives "1 KB". If toJson returns null, the
     * length call throws and the default "1 KB" is kept.
     */
    public static String jsonSize(Object obj){
        String size = "1 KB";
        try {
            String json = toJson(obj);
            int factor = json.length() / 1000;
            size = String.valueOf(Math.max(factor, 1)) + " KB";
        }
        catch(Exception e){
            Log.e(TAG, "Error while parsing json response to build ActionSet", e);
        }
        return size;
    }


}
