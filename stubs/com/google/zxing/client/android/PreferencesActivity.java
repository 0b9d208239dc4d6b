// Stands in for the settings screen of the barcode scanner app the code carried (not served by any
// registry): the preferences the app reads (res/xml/preferences.xml).
package com.google.zxing.client.android;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.talvazo.applite.android.R;

public class PreferencesActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        addPreferencesFromResource(R.xml.preferences);
    }
}
