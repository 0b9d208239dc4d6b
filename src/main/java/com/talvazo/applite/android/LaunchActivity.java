/*
 * Handles a view intent by passing its full data URI, as a string, to ScanResultHandler.openUri;
 * other actions are ignored.
 */
package com.talvazo.applite.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvazo.applite.android.history.ScanResultHandler;

import java.util.List;

public final class LaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent in = getIntent();
        String action = in.getAction();

        // A view intent with no data URI throws here and ends in the catch, so nothing is opened.
        try {

            if (Intent.ACTION_VIEW.equals(action)) {
                List<String> pathSegments = in.getData().getPathSegments();
                String fullUri = in.getData().toString();

                String host = "";
                if (pathSegments.size() > 0)
                    host = pathSegments.get(0);

                ScanResultHandler handler = new ScanResultHandler(this);
                handler.openUri(fullUri);
            }

        } catch(Exception ex) { }

    }
}
