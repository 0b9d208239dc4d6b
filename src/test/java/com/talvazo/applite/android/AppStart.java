/*
 * Launches whatever activity the package's launch intent names, after optionally repointing the
 * app's server setting. It then prints the screen's title, the server setting in effect and every
 * visible text on the screen.
 */
package com.talvazo.applite.android;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;

/**
 * Starts the app the way Android does: the application, then the manifest's launcher activity,
 * and prints what the first screen shows. -Dapplite.server=HOST:PORT points it at a running
 * server stand-in; without it the test's own stand-in is used.
 */
public class AppStart extends AppTestBase {
    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        String host = System.getProperty("applite.server");
        // This overrides the setting already written by the base class's setup, so a given system
        // property takes precedence over the server started there.
        if (host != null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("preferences_primary_email", host + "#q#").commit();
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(launch);
        // The launcher class is known only at run time, which is why the method suppresses the
        // unchecked cast.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = start(type, launch);
        // Gives posted work about a second of looper time so the first screen can fill in before
        // its texts are read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        System.out.println("== " + type.getSimpleName() + ": " + activity.getTitle() + " (server "
                + PreferenceManager.getDefaultSharedPreferences(context).getString("preferences_primary_email", "") + ")");
        System.out.println(texts(activity.getWindow().getDecorView()));
    }
}
