/*
 * Detail screen for one scanned code, built entirely from the intent extras "format",
 * "content_type", "content_text", "time_stamp" and "meta_data". It first fills the detail views
 * and up to four action buttons chosen by a ZXing result handler for the content. When a network
 * is available, it then requests server info for the text, stores the response in scan history,
 * and opens ActionsActivity with it. The format extra must name a BarcodeFormat constant, and
 * meta_data must be non-null, or onCreate throws.
 */
package com.talvazo.applite.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.history.HistoryManager;
import com.google.zxing.client.android.result.ResultButtonListener;
import com.google.zxing.client.android.result.ResultHandler;
import com.google.zxing.client.android.result.ResultHandlerFactory;
import com.talvazo.applite.android.templates.ActionsActivity;
import com.talvazo.applite.android.util.AppHelpers;
import com.talvazo.applite.android.util.AppUtils;
import com.talvazo.applite.android.util.ExtraHeadersRequest;
import com.talvazo.applite.android.util.UrlBuilder;

/**
 * This activity opens by invoking fetch info API.
 */
public class StaticCodeActivity extends Activity {
    private static final String logTag = StaticCodeActivity.class.getSimpleName();
    /**
     * Created in onCreate and used later by the response listener to store the fetched details.
     */
    HistoryManager history;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        Log.d(logTag, "Fetching notifications");
        setContentView(R.layout.activity_static_code);

        // Runs before the network call, so the details and buttons show at once whatever the
        // server does.
        showDetails();

        history = new HistoryManager(this);
        // Read the notifications.
        history.trimHistory();

        Bundle extras = getIntent().getExtras();
        String contentText = extras.getString("content_text");
        String barCodeFormat = extras.getString("format");

        // Only the text and format are filled in; the raw bytes and result points are null, and
        // fetchContentInfo reads only the text.
        fetchContentInfo(new Result(contentText, null, null, BarcodeFormat.valueOf(barCodeFormat)));

        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void fetchContentInfo(Result rawResult) {
        final String contents = rawResult.getText();

        // When offline nothing is requested and no message is shown; the screen keeps only the
        // local details.
        boolean isConnected = AppUtils.isNetworkAvailable(this);
        if(isConnected) {
            RequestQueue requestQueue = AppliteApplication.getInstance().getRequestQueue();
            String url = UrlBuilder.scanTextUrl(this, contents);
            ExtraHeadersRequest request
                    = new ExtraHeadersRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // A failed history write is ignored, and ActionsActivity still
                                // opens.
                                history.addHistoryItemDetails(contents, response);
                            } catch (Exception ex){
                                // Ignore storing notifications in cache
                            }

                            // Each successful response starts a new ActionsActivity, and this
                            // screen stays on the back stack beneath it.
                            Intent intent = new Intent(getApplicationContext(), ActionsActivity.class);
                            intent.putExtra("response", response);
                            startActivity(intent);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e(logTag, "Error in fetching the code's content info", error);
                            Toast.makeText(getApplicationContext(), "Unable to reach server. Retry to fetch latest content", Toast.LENGTH_LONG).show();
                        }
                    },
                    AppHelpers.buildRequestParams(this, true)
            );
            // Caching is off, and the request keeps Volley's default retry policy because none is
            // set.
            request.setShouldCache(false);
            requestQueue.add(request);
        }
    }


    /**
     * Helper to show details with actions
     */
    private void showDetails() {
        Bundle extras = getIntent().getExtras();

        String barCodeFormat = extras.getString("format");
        String barCodeType = extras.getString("content_type");
        String contents      = extras.getString("content_text");
        String timeStamp     = extras.getString("time_stamp");
        String metaData      = extras.getString("meta_data");


        TextView formatTextView = (TextView) findViewById(R.id.format_text_view);
        formatTextView.setText(barCodeFormat);
        TextView artifactView = (TextView) findViewById(R.id.artifact_type_text);
        // The artifact view shows the barcode format, the same value as the format view.
        artifactView.setText(barCodeFormat);
        TextView typeTextView = (TextView) findViewById(R.id.type_text_view);
        typeTextView.setText(barCodeType);
        TextView timeTextView = (TextView) findViewById(R.id.time_text_view);
        timeTextView.setText(timeStamp);

        // Show the meta text somewhere if it exists
        TextView metaTextView = (TextView) findViewById(R.id.meta_text_view);
        View metaTextLabelView = findViewById(R.id.meta_text_view_label);
        // Empty metadata leaves the label and text at whatever visibility the layout gives them.
        if (metaData.length() > 0) {
            metaTextView.setText(metaData);
            metaTextView.setVisibility(View.VISIBLE);
            metaTextLabelView.setVisibility(View.VISIBLE);
        }


        TextView contentsTextView = (TextView) findViewById(R.id.contents_text_view);
        contentsTextView.setText(contents);

        // Action buttons
        int buttonCount;
        // The handler decides from the content how many action buttons there are and what each one
        // does.
        Result scanResult = new Result(contents, null, null, BarcodeFormat.valueOf(barCodeFormat));
        ResultHandler resultHandler = ResultHandlerFactory.makeResultHandler(this, scanResult);


        buttonCount = resultHandler.getButtonCount();

        ViewGroup buttonView = (ViewGroup) findViewById(R.id.result_button_view);
        buttonView.requestFocus();
        // Expects the button container to have at least four child TextViews. With buttonCount 2,
        // children 0 and 1 are shown and wired up, and children 2 and 3 are set to GONE.
        for (int x = 0; x < 4; x++) {
            TextView button = (TextView) buttonView.getChildAt(x);
            if (x < buttonCount) {
                button.setVisibility(View.VISIBLE);
                button.setText(resultHandler.getButtonText(x));
                button.setOnClickListener(new ResultButtonListener(resultHandler, x));
            }
            else {
                button.setVisibility(View.GONE);
            }
        }

        // Possibly auto-launch the Web search
        boolean autoOpenWeb = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
                "preferences_auto_open_web", false);
        // The default action fires automatically only when the handler offers one and the
        // auto-open-web preference is on; the preference defaults to false.
        if (null != resultHandler.getDefaultButtonID() && autoOpenWeb) {
            resultHandler.handleButtonPress(resultHandler.getDefaultButtonID());
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actions, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // The Up button just finishes this screen instead of navigating to a parent.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
