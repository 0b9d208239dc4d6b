/*
 * Click handler that dismisses the schedule dialog passed to its constructor.
 */
package com.talvazo.applite.android.fragments;

import android.view.View;

class ScheduleCloseListener implements View.OnClickListener {
    final ScheduleDialogFragment dialog;

    ScheduleCloseListener(ScheduleDialogFragment dialog) { this.dialog = dialog; }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
