/*
 * Shows a schedule JSON object as a list in a full-screen white dialog with a close button.
 * setSchedule supplies the data before the dialog is shown. onCreateView inflates the layout and
 * wires the close button. onActivityCreated, once the view exists, hands the schedule to a
 * ScheduleListAdapter on the list view.
 */
package com.talvazo.applite.android.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.adapters.ScheduleListAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleDialogFragment extends DialogFragment {
    /**
     * Held only in this field; it is not written to the fragment's arguments.
     */
    private JSONObject schedule;

    public void setSchedule(JSONObject schedule) {
        this.schedule = schedule;
    }

    public ScheduleDialogFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_dialog_schedule, container, false);

        getDialog().setTitle(R.string.frg_schedule_title);

        Button closeButton = rootView.findViewById(R.id.btn_f_schedule_close);
        closeButton.setOnClickListener(new ScheduleCloseListener(this));

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            // Runs here rather than in onCreateView because populateSchedule finds the list
            // through getView(), which is set only after onCreateView returns. A JSONException is
            // logged and leaves the list without an adapter.
            populateSchedule(schedule);

        } catch(JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RelativeLayout main = new RelativeLayout(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        main.setLayoutParams(params);
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(main);
        // The white background and the FILL_PARENT window layout make the dialog cover the whole
        // screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        return dialog;
    }

    private void populateSchedule(JSONObject scheduleObject) throws JSONException {
        ScheduleListAdapter listAdapter = new ScheduleListAdapter(getActivity(), R.layout.schedule_list_item, scheduleObject);

        ListView listView = getView().findViewById(R.id.lv_f_schedule_list);

        listView.setAdapter(listAdapter);
    }
}
