// Stands in for the initialization error of the YouTube player library (not served by any
// registry). The stand-in player always initializes, so this is never handed out.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SERVICE_MISSING;

    public boolean isUserRecoverableError() {
        // Always false in this stub; the library reports SERVICE_MISSING as user recoverable.
        return false;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage(toString()).create();
    }
}
