/*
 * Shows a context dialog with three choices for one applite id, and each choice posts a different
 * event type on the application's event bus. Uninstall posts an ActionIdBox, view posts a
 * GroupIdBox and messages posts an ItemIdBox, all carrying the same id, and the dialog then
 * dismisses itself. Subscribers tell the buttons apart only by the event's type. setAppliteId puts
 * the id into the fragment arguments, and onActivityCreated reads it back from there before wiring
 * the buttons.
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
import com.talvazo.applite.android.ids.ActionIdBox;
import com.talvazo.applite.android.ids.GroupIdBox;
import com.talvazo.applite.android.ids.ItemIdBox;

public class AppliteContextDialog extends DialogFragment {
    /**
     * Null until setAppliteId is called. Every button posts this value as it is, so set it before
     * showing the dialog; it goes into the arguments too, which the framework keeps when it
     * recreates the dialog, and onActivityCreated reads it back.
     */
    Long appliteId;

    /**
     * appliteId must not be null, because putLong unboxes it and a null Long throws
     * NullPointerException.
     */
    public void setAppliteId(Long appliteId) {
        this.appliteId = appliteId;
        Bundle args = new Bundle();
        args.putLong("appliteId", appliteId);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment adds the returned view to its dialog
        // itself.
        View view = inflater.inflate(R.layout.frg_dialog_applite_context, container, false);
        getDialog().setTitle(R.string.txt_common_context);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        appliteId = getArguments().getLong("appliteId");

        TextView uninstallButton = (TextView)getView().findViewById(R.id.btn_uninstall);
        uninstallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler reads appliteId at click time, so all three post the value restored
                // from the arguments.
                AppliteApplication.getEventBus().post(new ActionIdBox(appliteId));
                dismiss();
            }
        });

        TextView viewButton = (TextView)getView().findViewById(R.id.tv_applite_view);
        viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppliteApplication.getEventBus().post(new GroupIdBox(appliteId));
                dismiss();
            }
        });

        TextView messageButton = (TextView)getView().findViewById(R.id.tv_applite_messages);
        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppliteApplication.getEventBus().post(new ItemIdBox(appliteId));
                dismiss();
            }
        });



    }
}
