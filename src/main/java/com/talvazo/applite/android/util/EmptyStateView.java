/*
 * Shows an icon and a message inside a list container when it has nothing to display.
 * showEmptyState reuses the message views already in the container, or inflates
 * layout_message_container and appends it on first use. It then sets the icon font and lets
 * setIcon and setMessage pick text for the integer state code. Codes 1 to 7 each have an icon and
 * a message, while 8 has its own message but the default icon.
 */
package com.talvazo.applite.android.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvazo.applite.android.R;

/**
 * EmptyStateView for changing list behavior when there is no data
 */
public class EmptyStateView {

    public static void showEmptyState(Context context, ViewGroup viewGroup, int state) {

        TextView ico_message = viewGroup.findViewById(R.id.ico_message);
        TextView tv_message = viewGroup.findViewById(R.id.tv_message);

        // Presence is judged by tv_message alone, so a container already holding it must also hold
        // ico_message. Repeat calls reuse the appended views instead of adding another copy.
        if (tv_message == null) {
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // With a null parent, the inflated root's own layout params are not applied; addView
            // gives it the container's defaults.
            View emptyListErrorMsg = inflater.inflate(
                    R.layout.layout_message_container, null);
            ico_message = emptyListErrorMsg.findViewById(R.id.ico_message);
            tv_message = emptyListErrorMsg.findViewById(R.id.tv_message);

            viewGroup.addView(emptyListErrorMsg);
        }
        // The icons are glyphs of this asset font, so the typeface must be set for the icon text
        // to render. The font is loaded from assets on each call.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/flaticon.ttf");
        ico_message.setTypeface(tf);
        setIcon(ico_message, state);
        setMessage(tv_message, state);
    }

    private static void setIcon(TextView ico_message, int state) {

        // picks the icon for the empty state code
        switch (state) {
            case 1:
                ico_message.setText(R.string.flaticon_technology);
                break;
            case 2:
                ico_message.setText(R.string.flaticon_note);
                break;
            case 3:
                ico_message.setText(R.string.flaticon_note);
                break;
            case 4:
                ico_message.setText(R.string.flaticon_squares);
                break;
            case 5:
                ico_message.setText(R.string.flaticon_squares);
                break;
            case 6:
                ico_message.setText(R.string.flaticon_calendar60);
                break;
            case 7:
                ico_message.setText(R.string.flaticon_picture);
                break;
            default:
                ico_message.setText(R.string.flaticon_note);
                break;
        }
    }

    private static void setMessage(TextView tv_message, int state) {

        // picks the message for the empty state code
        switch (state) {
            case 1:
                tv_message.setText(R.string.no_network);
                break;
            case 2:
                tv_message.setText(R.string.no_messages);
                break;
            case 3:
                tv_message.setText(R.string.no_unread_messages);
                break;
            case 4:
                tv_message.setText(R.string.no_applites_for_search);
                break;
            case 5:
                tv_message.setText(R.string.error_fetching_applites);
                break;
            case 6:
                tv_message.setText(R.string.no_events);
                break;
            case 7:
                tv_message.setText(R.string.no_images_in_gallery);
                break;
            case 8:
                tv_message.setText(R.string.no_actionitem_in_noticeboardmenu);
                break;

            default:
                tv_message.setText(R.string.no_results);
                break;
        }
    }

}
