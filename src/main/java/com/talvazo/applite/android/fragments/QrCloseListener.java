/*
 * Click handler that dismisses the QR code dialog it was built with.
 */
package com.talvazo.applite.android.fragments;

import android.view.View;

class QrCloseListener implements View.OnClickListener {
    final QrCodeDialogFragment dialog;

    QrCloseListener(QrCodeDialogFragment dialog) { this.dialog = dialog; }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
