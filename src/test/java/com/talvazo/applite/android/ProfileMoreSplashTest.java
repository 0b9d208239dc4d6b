/*
 * Tests for the landing screen's profile and more footer tabs, and for the ad splash. landingOn
 * starts LandingActivity, taps a footer tab and flushes pending work before the test reads the
 * tab's views. The sandbox test taps the profile picture twenty times and checks the stored
 * preference and the title colour after each tap. The splash tests check the loaded asset page and
 * that exactly one landing screen starts, even when the splash is recreated during its wait.
 */
package com.talvazo.applite.android;

import static com.talvazo.applite.android.LandingTest.flush;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.zxing.client.android.HelpActivity;
import com.google.zxing.client.android.PreferencesActivity;
import com.google.zxing.client.android.history.HistoryActivity;
import com.talvazo.applite.android.util.AppHelpers;
import com.talvazo.applite.android.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ProfileMoreSplashTest extends AppTestBase {

    /**
     * Flushing after the tab tap lets the tab's content be in place before callers look up its
     * views.
     */
    private LandingActivity landingOn(int footerTab) {
        LandingActivity landing = start(LandingActivity.class, new Intent(context, LandingActivity.class));
        landing.findViewById(footerTab).performClick();
        flush();
        return landing;
    }

    @Test
    public void tenTapsOnPictureToggleSandbox() {
        LandingActivity landing = landingOn(R.id.rl_profile);
        TextView title = (TextView) landing.findViewById(R.id.user_title);
        int red = landing.getResources().getColor(R.color.scanon_red);
        int black = landing.getResources().getColor(R.color.scanon_black_standard);
        // The starting colour depends on the environment the app reports before any taps.
        int normal = AppHelpers.isSandboxEnv(context) ? red : black;
        assertEquals(normal, title.getCurrentTextColor());
        for (int taps = 1; taps <= 20; taps++) {
            landing.findViewById(R.id.img_profile_picture).performClick();
            // Traced through the loop: taps 1 to 9 expect the preference false, taps 10 to 19
            // expect it true, and tap 20 expects false again, so the setting flips on the tenth
            // and twentieth taps.
            boolean toggled = taps >= 10 && taps < 20;
            assertEquals(toggled, PrefsHelper.getBoolean(context, "pref-sandbox-env", false));
            // == binds tighter than ^, so this reads toggled XOR (normal is red). For example,
            // with black as normal and toggled true, the result is true and red is expected.
            assertEquals(toggled ^ normal == red ? red : black, title.getCurrentTextColor());
        }
    }

    @Test
    public void moreTabLinksOpenTheirScreens() {
        LandingActivity landing = landingOn(R.id.rl_more);
        assertTrue(texts(landing.findViewById(R.id.fragment_container)).contains("Settings"));
        // links and opened are parallel arrays: tapping the link at index i must start the class
        // at index i.
        int[] links = {R.id.tv_more_store, R.id.tv_more_history, R.id.tv_more_home, R.id.tv_more_settings, R.id.tv_more_help};
        Class<?>[] opened = {StoreActivity.class, HistoryActivity.class, HomeActivity.class, PreferencesActivity.class, HelpActivity.class};
        for (int i = 0; i < links.length; i++) {
            landing.findViewById(links[i]).performClick();
            assertEquals(opened[i].getName(), nextStarted(landing).getComponent().getClassName());
        }
    }

    @Test
    public void adSplashShowsAssetPageThenOpensLanding() {
        AdSplashActivity splash = start(AdSplashActivity.class, new Intent(context, AdSplashActivity.class));
        WebView page = (WebView) splash.findViewById(R.id.adsplash_view);
        assertEquals("file:///android_asset/html-en/adsplash0.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
        assertEquals(LandingActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        // After starting the landing screen, the splash is expected to finish itself.
        assertTrue(waitFor(splash::isFinishing));
    }

    @Test
    public void adSplashTurnedDuringTheWaitOpensLandingOnce() {
        ActivityController<AdSplashActivity> splash = Robolectric.buildActivity(AdSplashActivity.class, new Intent(context, AdSplashActivity.class)).setup();
        // Recreates the splash during its wait; the final assertNull checks that only one landing
        // start was queued.
        splash.recreate();
        assertTrue(waitFor(() -> splash.get().isFinishing()));
        assertEquals(LandingActivity.class.getName(), nextStarted(splash.get()).getComponent().getClassName());
        assertNull(nextStarted(splash.get()));
    }
}
