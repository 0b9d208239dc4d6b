/*
 * Builds REST endpoint URLs and request parameter maps for the server. Each URL method joins the
 * scheme from serverPrefix, the host from AppHelpers.getServerHost and a fixed path, URL-encoding
 * any query value as UTF-8. A caught failure is printed and the empty string is returned instead
 * of a URL. The parameter builders turn typed values into string maps that ParamsRequest sends as
 * form fields.
 */
package com.talvazo.applite.android.util;

import android.content.Context;
import android.preference.PreferenceManager;

import com.talvazo.applite.android.enums.AppStatus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Constructs endpoints related to Actions/ActionSet,etc... from utility functions
 */
public class UrlBuilder {

    private static String HTTP_PREFIX = "http://";
    private static String HTTPS_PREFIX = "https://";

    /**
     * The service hosts are reached over https; plain http is kept for a server that the primary
     * email names with the #q# marker, as getServerHost reads it.
     */
    public static String serverPrefix(Context context) {
        String primaryEmail = PreferenceManager.getDefaultSharedPreferences(context).getString("preferences_primary_email", "");
        // The marker may sit anywhere in the stored value, so "x#q#y" selects http. An unset value
        // reads as empty and selects https.
        return primaryEmail.contains("#q#") ? HTTP_PREFIX : HTTPS_PREFIX;
    }

    public static String scanTextUrl(Context context, String code){
        String url = "";
        try {
            String host = AppHelpers.getServerHost(context);
            // URLEncoder turns spaces into '+' and escapes '&', so a code "a b&c" arrives as
            // "a+b%26c". A null code throws NullPointerException, which this catch does not
            // handle.
            url = serverPrefix(context) + host+"/rest/actionSet/scanText?code="+ URLEncoder.encode(code, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String actionSetUrl(Context context, Long actionSetId, Long updatedDate){
        String url = "";
        try {
            String host = AppHelpers.getServerHost(context);
            // A null or 0 updatedDate drops the query, so id 42 gives ".../rest/actionSet/42".
            // With updatedDate 1700 the result is ".../rest/actionSet/42?updatedDate=1700".
            // actionSetId must be non-null.
            if(updatedDate != null && updatedDate.longValue() != 0L){
                url = serverPrefix(context) + host+"/rest/actionSet/"+ actionSetId.toString() + "?updatedDate=" + URLEncoder.encode(updatedDate.toString(), "UTF-8");
            } else {
                url = serverPrefix(context) + host+"/rest/actionSet/"+ actionSetId.toString();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String actionSetCodesUrl(Context context, String codes){
        String url = "";
        try {
            String host = AppHelpers.getServerHost(context);
            // codes is encoded as one value, so separators inside it, such as commas, are escaped
            // rather than splitting the parameter.
            url = serverPrefix(context) + host+"/rest/actionSet/codes?codes="+ URLEncoder.encode(codes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String searchActionSetsUrl(Context context, String query){
        String url = "";
        // A null query becomes empty, giving "query=" instead of an exception.
        if(query == null) query = "";
        try {
            String host = AppHelpers.getServerHost(context);
            url = serverPrefix(context) + host+"/rest/actionSet/searchListedActionSets?query="+ URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String userActionSetUrl(Context context){
        String url = "";
        try {
            String host = AppHelpers.getServerHost(context);
            url = serverPrefix(context) + host+"/rest/actionSet/userActionSet";
        }catch(Exception e){
            e.printStackTrace();
        }
        return url;
    }

    public static String editActionSetUrl(Context context){
        String url = "";
        try {
            String host = AppHelpers.getServerHost(context);
            url = serverPrefix(context) + host+"/rest/actionSet/edit";
        }catch(Exception e){
            e.printStackTrace();
        }
        return url;
    }

    public static String editActionUrl(Context context){
        String url = "";
        try {
            String host = AppHelpers.getServerHost(context);
            url = serverPrefix(context) + host+"/rest/action/edit";
        }catch(Exception e){
            e.printStackTrace();
        }
        return url;
    }

    public static String historyUrl(Context context){
        String url = "";
        try {
            String host = AppHelpers.getServerHost(context);
            url = serverPrefix(context) + host+"/rest/history";
        }catch(Exception e){
            e.printStackTrace();
        }
        return url;
    }


    public static String tokenUrl(Context context){
        String url = "";
        try {
            String host = AppHelpers.getServerHost(context);
            url = serverPrefix(context) + host+"/rest/user/token";
        }catch(Exception e){
            e.printStackTrace();
        }
        return url;
    }


    public static String registerUserUrl(Context context){
        String url = "";
        try {
            String host = AppHelpers.getServerHost(context);
            url = serverPrefix(context) + host+"/rest/user/register";
        }catch(Exception e){
            e.printStackTrace();
        }
        return url;
    }

    public static String validateEmailUrl(Context context, String email){
        String url = "";
        try {
            String host = AppHelpers.getServerHost(context);
            // Unlike the other endpoints, this path sits under /accounts rather than /rest.
            url = serverPrefix(context) + host+"/accounts/validatePrimaryEmail?primaryEmail=" + URLEncoder.encode(email, "UTF-8");
        }catch(Exception e){
            e.printStackTrace();
        }
        return url;
    }

    public static String gcmRegisterUrl(Context context){
        String url = "";
        try {
            String host = AppHelpers.getServerHost(context);
            url = serverPrefix(context) + host+"/rest/gcm/register";
        }catch(Exception e){
            e.printStackTrace();
        }
        return url;
    }



    /**
     * Target of the action event posts that ActionEventLogger sends.
     */
    public static String appStatusLogUrl(Context context) {
        String url = "";
        try {
            String host = AppHelpers.getServerHost(context);
            url = serverPrefix(context) + host+"/rest/logs/app/status";
        }catch(Exception e){
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Builds the params of an action event request
     */
    public static Map<String, String> actionEventParams(long appliteId, AppStatus status, int version, long timeStamp){
        Map<String, String> params = new HashMap<String, String>();
        params.put("appliteId", String.valueOf(appliteId));
        // String.valueOf gives the enum's toString, or "null" when status is null. The HashMap
        // does not keep insertion order.
        params.put("status", String.valueOf(status));
        params.put("version", String.valueOf(version));
        // timeStamp is passed through as given; ActionEventLogger supplies the epoch milliseconds
        // at send time.
        params.put("timeStamp", String.valueOf(timeStamp));
        return params;
    }

    /**
     * Builds the analytics params
     */
    public static Map<String, String> analyticsParams(long actionId, long actionSetId, long analyticId){
        // The parameters are primitives, so callers holding boxed values must not pass null.
        Map<String, String> params = new HashMap<String, String>();
        params.put("actionId", String.valueOf(actionId));
        params.put("actionSetId", String.valueOf(actionSetId));
        // The analyticId argument is sent under the key "analyticsId".
        params.put("analyticsId", String.valueOf(analyticId));
        return params;
    }

}
