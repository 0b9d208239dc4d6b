/*
 * Runs one-time launch work: it ensures a persistent app id, starts GCM registration when no token
 * has been sent yet and Play Services is usable, and imports the default action sets once. Each
 * step is guarded by a stored flag or value, so calling initialize on every launch repeats no
 * completed work.
 */
package com.talvazo.applite.android.history;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.talvazo.applite.android.gcm.RegistrationIntentService;
import com.talvazo.applite.android.util.PrefsHelper;

import java.util.UUID;

public class StartupTasks {

    private static final String TAG = StartupTasks.class.getSimpleName();

    /**
     * Get app Id
     * Create GCM token
     */
    public void initialize(Context context) {
        getOrCreateAppId(context);
        registerGcmToken(context);
        installDefaultApps(context);
    }

    private void installDefaultApps(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // The flag lives in the default shared preferences, not in the scanon-prefs file used by
        // PrefsHelper. commit writes synchronously, so the flag is on disk before the method
        // returns.
        if(!sharedPref.getBoolean("install-default-apps", false)) {
            new ActionSetImporter(context).loadDefaultActionSets();
            sharedPref.edit().putBoolean("install-default-apps", true).commit();
        }
    }

    public void registerGcmToken(Context context){
        boolean sentToken = PrefsHelper.getBoolean(context, "sentTokenToServer", false);
        if(!sentToken) {
            if (checkPlayServices(context)) {
                // Start IntentService to register this application with GCM.
                Intent intent = new Intent(context, RegistrationIntentService.class);
                context.startService(intent);
            }
        }
        else{
            Log.d(TAG, "GCM Token already registered.");
        }
    }

    private boolean checkPlayServices(Context context) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                // context must be an Activity whenever the error is user-resolvable, because it is
                // cast here to show the dialog.
                apiAvailability.getErrorDialog((Activity)context, resultCode, 9000).show();
            } else {
                Log.i(TAG, "This device is not supported.");

            }
            return false;
        }
        return true;
    }

    /**
     * Returns the stored id if present. Otherwise it falls back to ANDROID_ID and, if that is null
     * or empty, to a random UUID, then stores the result so later calls return the same value.
     */
    protected String getOrCreateAppId(Context context) {
        String appId = PrefsHelper.getString(context, "scanon-app-id", "");
        if(appId.equals("")) {
            appId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if(appId == null || appId.isEmpty()){
                appId = UUID.randomUUID().toString();
            }
            PrefsHelper.putString(context, "scanon-app-id", appId);
        }
        return appId;
    }
}
