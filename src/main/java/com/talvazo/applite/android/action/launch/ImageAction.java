/*
 * Opens ImageViewActivity for this action, handing over the whole action serialized to JSON.
 */
package com.talvazo.applite.android.action.launch;

import android.content.Intent;

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.support.ImageViewActivity;
import com.talvazo.applite.android.util.ActionJsonParser;

public class ImageAction extends ActionHandler {

    @Override
    public String getLabel() {
        return context.getResources().getString(R.string.flaticon_earth213);
    }

    @Override
    public String getDescription() {
        return "Image Gallery";
    }

    @Override
    public void logAction() {
        super.logAction();
        // The activity receives the action as JSON text under extras-action-json rather than as an
        // object, so it must parse it back.
        String jsonText = ActionJsonParser.toJson(action);
        Intent intent = new Intent(context, ImageViewActivity.class);
        intent.putExtra("extras-action-json", jsonText);
        launchIntent(intent);
    }

}
