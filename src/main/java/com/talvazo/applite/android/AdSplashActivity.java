/*
 * Shows a splash page in a WebView and, after three seconds, opens LandingActivity and closes
 * itself. A background thread does the waiting so the UI thread is not blocked. The page is picked
 * from the locale's HTML asset folder on a fresh start. When the activity is recreated, the saved
 * WebView state is restored instead. onDestroy interrupts the timer only during a configuration
 * change, so the old instance and the new one do not both open the landing screen.
 */
package com.talvazo.applite.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.google.zxing.client.android.LocaleManager;
import com.talvazo.applite.android.util.CommonUtils;

public class AdSplashActivity extends Activity {
    private static final String logTag = AdSplashActivity.class.getSimpleName();
    private static final String assetUrlBase = "file:///android_asset/html-" + LocaleManager.getTranslatedAssetLanguage() + "/";
    private Thread logoTimer;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adsplash);
        
        logoTimer = new Thread() {
            @Override public void run() {
                try {
                    // If the thread is interrupted during this sleep, startActivity is skipped and
                    // control goes to the catch and finally blocks.
                    sleep(3000);
                    Intent menuIntent = new Intent(AdSplashActivity.this, LandingActivity.class);
                    startActivity(menuIntent);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
                finally {
                    // Runs after both a finished wait and an interrupted one, so the splash always
                    // closes itself.
                    finish();
                }
            }

        };

        logoTimer.start();
        
        WebView webView = (WebView) findViewById(R.id.adsplash_view);
        // The counter is appended to the page name, so a value of 0 loads adsplash0.html from the
        // asset folder.
        int counter = CommonUtils.randomInt(0, 0);
        // Only a fresh start loads the page; a recreated activity restores the WebView state
        // written by onSaveInstanceState.
        if (savedInstanceState == null) {
            webView.loadUrl(assetUrlBase + "adsplash" + counter + ".html");
        }
        else {
            webView.restoreState(savedInstanceState);
        }

    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ((WebView) findViewById(R.id.adsplash_view)).saveState(outState);
    }

    // A recreated splash starts its own timer, so this one must not open Landing as well.
    @Override protected void onDestroy() {
        if (isChangingConfigurations()) {
            logoTimer.interrupt();
        }
        super.onDestroy();
    }

}
