/*
 * Loads the server page for one action into a WebView and keeps the activity open only as long as
 * that page does. The action id comes from the intent and is appended to a URL built from the
 * configured prefix and host. The chrome client drives the window's progress bar and finishes the
 * activity when the page closes its own window.
 */
package com.talvazo.applite.android;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvazo.applite.android.util.AppHelpers;
import com.talvazo.applite.android.util.UrlBuilder;

/**
 * Shows the server's response form of the action given in the "actionId" extra.
 */
public class ResponseActivity extends Activity
{
    private static final String logTag = ResponseActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(logTag, "Creating Web view for response activity");

        // Window features must be requested before setContentView adds content, or the framework
        // throws.
        this.getWindow().requestFeature(Window.FEATURE_PROGRESS);
        this.getWindow().requestFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        setContentView(R.layout.activity_response);

        setTitle("Response");

        WebView mWebView = (WebView) findViewById(R.id.response_view);
        mWebView.getSettings().setJavaScriptEnabled(true);

        // A missing extra reads as action id 0, which is still sent to the server.
        long actionId = getIntent().getLongExtra("actionId", 0);
        // For action 42 this gives the prefix, then the host, then
        // "/channel/response?actionId=42".
        String loadUrl = UrlBuilder.serverPrefix(this) + AppHelpers.getServerHost(this) + "/channel/response?actionId=" + actionId;
        mWebView.loadUrl(loadUrl);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                //Make the bar disappear after URL is loaded
                setProgress(progress);
                // Hides the spinner shortly before the load reports 100, so it is gone by the time
                // the page is done.
                if (progress > 95) {
                    ResponseActivity.this.setProgressBarIndeterminateVisibility(false);
                }
            }

            // A page calling window.close() ends up here, so the activity finishes along with the
            // page.
            @Override
            public void onCloseWindow(WebView view) {
                super.onCloseWindow(view);
                finish();
            }
        });

        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // A plain WebViewClient keeps links opened by the page inside this WebView instead of
        // handing them to another app.
        mWebView.setWebViewClient(new WebViewClient());
    }
}
