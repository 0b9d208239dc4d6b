/*
 * Handles a link to another action set: after the analytics post, it passes the link from
 * AppliteLinkData to ScanResultHandler.openActionSet, using the context as an Activity.
 */
package com.talvazo.applite.android.action.launch;

import android.app.Activity;

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.history.ScanResultHandler;
import com.talvazo.applite.android.model.data.AppliteLinkData;

public class AppliteLinkAction extends ActionHandler{

    private String customDescription;
    @Override
    public String getLabel() {
        return context.getResources().getString(R.string.flaticon_maximize2);
    }

    @Override
    public String getDescription() {
        return customDescription == null || customDescription.length()==0 ? "View information" : customDescription;
    }


    @Override
    public void logAction() {
        super.logAction();
        // context must be an Activity here, or the cast throws ClassCastException after the
        // analytics post has already been queued.
        ScanResultHandler scanHandler = new ScanResultHandler((Activity) context);
        String appliteLink = ((AppliteLinkData)action.getData()).getAppliteLink();
        scanHandler.openActionSet(appliteLink);
    }
}
