/*
 * Lets WebView page script finish the Activity passed in at construction.
 */
package com.talvazo.applite.android.bridge;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

public class WebActivityBridge {

    Context context;

    public WebActivityBridge(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void closeActivity() {
        try {
            // A Context that is not an Activity fails this cast, and the empty catch turns the
            // call into a no-op.
            Activity activity = (Activity) context;
            activity.finish();
        } catch (Exception ex) {}
    }
}
