/*
 * Shows the plain info text from InfoData in an InfoDialogFragment titled with the action title,
 * after the analytics post.
 */
package com.talvazo.applite.android.action.launch;

import android.app.Activity;
import android.app.FragmentManager;

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.fragments.InfoDialogFragment;
import com.talvazo.applite.android.model.data.InfoData;

public class InfoAction extends ActionHandler {

    private String customDescription;
    private String customLabel;

    @Override
    public String getLabel() {
        // The choice depends on customDescription: null or empty gives the note icon glyph, and
        // anything else returns customLabel.
        return customDescription == null || customDescription.length() == 0 ? context.getResources().getString(R.string.flaticon_note65) : customLabel;
    }


    @Override
    public String getDescription() {
        return customDescription == null || customDescription.length() == 0 ? "View information" : customDescription;
    }


    @Override
    public void logAction() {
        super.logAction();
        String info = ((InfoData) action.getData()).getInfo();
        // With no info text the analytics post still happens, but no dialog appears. Needs an
        // Activity context for the fragment manager.
        if (info != null) {
            FragmentManager fm = ((Activity) context).getFragmentManager();
            InfoDialogFragment infoDialog = new InfoDialogFragment();
            infoDialog.setTitleAndMessage(action.getTitle(),info);
            infoDialog.show(fm, action.getTitle());
        }
    }
}
