// Stands in for the help screen of the barcode scanner app the code carried (not served by any
// registry): the asset help page in the translated asset language.
package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class HelpActivity extends Activity {

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl("file:///android_asset/html-" + LocaleManager.getTranslatedAssetLanguage() + "/scanner-help.html");
    }
}
