package com.talvazo.applite.android.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;
import com.talvazo.applite.android.util.PrefsHelper;

public class AppliteInstanceIDListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        // Clear the flag first, so a failed re-registration leaves the token marked as not sent.
        PrefsHelper.putBoolean(this, "sentTokenToServer", false);

        // Fetch updated Instance ID token and notify our app's server of any changes (if applicable).
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
