/*
 * Chooses and inflates the action row holder for a RecyclerView from a numeric view type and an
 * optional navigation style, and gives a span count for each action type. Types 1, 2 and 3 map to
 * the default, image and YouTube embed rows. The NEWS_BOARD style swaps in its own text and image
 * rows.
 */
package com.talvazo.applite.android.viewholder;

import android.view.ViewGroup;

import com.talvazo.applite.android.enums.ActionType;
import com.talvazo.applite.android.enums.NavigationStyle;

public class ViewHolderFactory {

    private static final String TAG = ViewHolderFactory.class.getSimpleName();

    public static DataViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 2 or 3, including 0 or a negative value, falls back to
        // DefaultViewHolder.
        return viewType == 1 ? DefaultViewHolder.create(parent.getContext()) : viewType == 2 ? ImageViewHolder.create(parent.getContext()) : viewType == 3 ? YoutubeEmbedViewHolder.create(parent.getContext()) : DefaultViewHolder.create(parent.getContext());
    }

    public static DataViewHolder createViewHolder(ViewGroup parent, int viewType, NavigationStyle navigationStyle) {
        // A null style uses the plain mapping, because switching on a null enum would throw
        // NullPointerException.
        if (navigationStyle == null) {
            return createViewHolder(parent, viewType);
        }
        switch (navigationStyle) {
            case NEWS_BOARD:
                if (viewType == 1) {
                    return NoticeboardViewHolder.create(parent.getContext());
                } else if (viewType == 2) {
                    return NewsBoardImageViewHolder.create(parent.getContext());
                } else if (viewType == 3) {
                    return YoutubeEmbedViewHolder.create(parent.getContext());
                }
            // A NEWS_BOARD view type outside 1 to 3 returns nothing above, falls through to this
            // default and reaches the plain mapping.
            default:
                return createViewHolder(parent, viewType);
        }
    }

    /**
     * IMAGE gets 2, YOUTUBE_VIDEO gets 3, and every other type, listed or not, gets 1. These
     * values match the view type codes that createViewHolder maps to the image and YouTube rows.
     */
    public static int getSpanForAction(ActionType actionType) {
        int span = 1;
        if ((actionType == ActionType.CALL) || (actionType == ActionType.EMAIL) || (actionType == ActionType.SMS) || (actionType == ActionType.INFO)) {
            span = 1;
        } else if  (actionType == ActionType.IMAGE) {
            span = 2;
        } else if  (actionType == ActionType.YOUTUBE_VIDEO) {
            span = 3;
        }
        return span;
    }
}
