/*
 * Stateless static helpers over Android system services. Each takes a Context and turns a failed
 * lookup into a default instead of an exception: false, "", 0 or null, or for enableApp no change
 * at all. getAppVersion and getVersionCode share the private package lookup, so both fall back
 * together when it fails.
 */
package com.talvazo.applite.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Device and package helpers: network state, app version, last location, assets.
 */
public class AppUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null service counts the same as having no active network, so the method returns false
        // instead of throwing.
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // Only a connected network counts; one that is available or still connecting gives false.
        return info != null && info.isConnected();
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 fetch only the basic package fields, which include versionName and
            // versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The manifest's versionName, or "" when it has none.
     */
    public static String getAppVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    /**
     * The newest last known fix of the enabled providers; null without one or without permission.
     */
    public static Location getLastLocation(Context context) {
        Location best = null;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Only enabled providers are scanned. A SecurityException from a missing location
            // permission lands in the catch, and the best fix found so far is still returned.
            for (String provider : lm.getProviders(true)) {
                Location loc = lm.getLastKnownLocation(provider);
                // The newer fix wins: with fixes at 1000 and 5000 ms the 5000 one is kept. On
                // equal times the provider listed first is kept, because the comparison is strict.
                if (loc != null && (best == null || loc.getTime() > best.getTime())) {
                    best = loc;
                }
            }
        } catch (Exception e) {
        }
        return best;
    }

    /**
     * Reads an asset as UTF-8 text; "" when it cannot be read.
     */
    public static String loadAsset(Context context, String path) {
        try {
            InputStream in = context.getAssets().open(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies 4096-byte chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            // Decodes only after every byte is collected, so a multi-byte character split across
            // two chunks is still decoded whole.
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Asks to enable the package when it is installed but disabled. Not installed, or not allowed
     * to change it, leaves it as it is.
     */
    public static void enableApp(Context context, String appPackage) {
        try {
            PackageManager pm = context.getPackageManager();
            // getApplicationInfo throws for a package that is not installed, so that case never
            // reaches the enable call.
            if (!pm.getApplicationInfo(appPackage, 0).enabled) {
                // The flags value 0 leaves DONT_KILL_APP unset.
                pm.setApplicationEnabledSetting(appPackage, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
            }
        } catch (Exception e) {
        }
    }
}
