/*
 * Shows a two-choice context dialog for one message. Tapping the message text posts an IdIndexKey,
 * and tapping delete posts an IdIndexPair, on the application's event bus; each carries the
 * message id and list position, and the dialog then closes. setMessageInfo stores both values in
 * the fragment arguments, and onActivityCreated reads them back from there before wiring the two
 * clicks. So the setter has to run before the dialog is shown.
 */
package com.talvazo.applite.android.fragments;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.talvazo.applite.android.AppliteApplication;
import com.talvazo.applite.android.R;
import com.talvazo.applite.android.ids.IdIndexKey;
import com.talvazo.applite.android.ids.IdIndexPair;

public class AppMessageContextDialog extends DialogFragment {
    Long messageId;
    /**
     * Stays -1, and messageId stays null, until setMessageInfo is called. Call it before showing
     * the dialog, because clicks post these values unchanged; a recreated dialog reads them back
     * from its arguments.
     */
    int position = -1;

    /**
     * messageId must not be null, because putLong takes a primitive long and unboxing a null Long
     * throws NullPointerException.
     */
    public void setMessageInfo(Long messageId, int position) {
        this.messageId = messageId;
        this.position = position;
        // Kept in the arguments too, which the framework keeps when it recreates the dialog.
        Bundle args = new Bundle();
        args.putLong("messageId", messageId);
        args.putInt("position", position);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_dialog_app_msg_context, container, false);
        getDialog().setTitle(R.string.txt_common_context);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background means only the inflated layout's own drawing shows
        // around the choices.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        messageId = getArguments().getLong("messageId");
        position = getArguments().getInt("position");

        TextView messageView = (TextView)getView().findViewById(R.id.tv_app_msg_view);
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handlers read the fields when tapped, not when wired, so they post the
                // values just restored from the arguments.
                AppliteApplication.getEventBus().post(new IdIndexKey(messageId, position));
                // Dismissal follows the post, so the dialog closes whether or not any subscriber
                // handles the event.
                dismiss();
            }
        });

        TextView deleteButton = (TextView)getView().findViewById(R.id.tv_app_msg_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppliteApplication.getEventBus().post(new IdIndexPair(messageId, position));
                dismiss();
            }
        });

    }
}
