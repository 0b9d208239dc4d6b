/*
 * Opens ImageGalleryActivity for this action through launchIntent.
 */
package com.talvazo.applite.android.action.launch;

import android.content.Intent;

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.support.ImageGalleryActivity;

public class ImageGalleryAction extends ActionHandler {

    @Override
    public String getLabel() {
        return context.getResources().getString(R.string.flaticon_picture);
    }

    @Override
    public String getDescription() {
        return "Image Gallery";
    }

    @Override
    public void logAction() {
        super.logAction();
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        // Only the action's id is passed, under the key extras-action-group-id; the gallery gets
        // nothing else from here.
        intent.putExtra("extras-action-group-id", action.getId());
        launchIntent(intent);
    }
}
