/*
 * Reads and writes strings and booleans in the private "scanon-prefs" file. That file is separate
 * from the default shared preferences used by StartupTasks and UrlBuilder, so a value written here
 * is not visible there.
 */
package com.talvazo.applite.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Helper uility functions
 * Encapsulates calls to SharedPreferences.
 */
public class PrefsHelper {

    /**
     * Returns defVal when the key is absent; a stored value of another type makes
     * SharedPreferences throw ClassCastException.
     */
    public static String getString(Context context, String name,
                                   String defVal) {
        SharedPreferences preferences =  context.getSharedPreferences("scanon-prefs", Context.MODE_PRIVATE);
        return preferences.getString(name, defVal);
    }

    public static void putString(Context context, String name,
                                 String newVal) {
        SharedPreferences preferences =  context.getSharedPreferences("scanon-prefs", Context.MODE_PRIVATE);
        // apply updates the in-memory copy at once and writes to disk asynchronously, so a
        // following getString in the same process already sees the new value.
        preferences.edit().putString(name, newVal).apply();
    }

    public static boolean getBoolean(Context context, String name,
                                     boolean defVal) {
        SharedPreferences preferences =  context.getSharedPreferences("scanon-prefs", Context.MODE_PRIVATE);
        return preferences.getBoolean(name, defVal);
    }

    public static void putBoolean(Context context, String name,
                                  boolean newVal) {
        SharedPreferences preferences =  context.getSharedPreferences("scanon-prefs", Context.MODE_PRIVATE);
        preferences.edit().putBoolean(name, newVal).apply();
    }

    // Determine if backing storage is available.
    // In practice this is always true.
    public static boolean isAvailable() {
        return true;
    }

}
