/*
 * Shows the details of a calendar action (title, info, start and end dates, location) in a
 * full-screen transparent dialog. One button runs the handler's afterAction. configure keeps the
 * handler and puts the action into the arguments. onActivityCreated reads the action back and,
 * when no handler is present, asks ActionHandlerFactory for one tied to the activity.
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
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.action.launch.ActionHandler;
import com.talvazo.applite.android.action.launch.ActionHandlerFactory;
import com.talvazo.applite.android.model.Action;
import com.talvazo.applite.android.model.data.CalendarData;
import com.talvazo.applite.android.util.CommonUtils;

public class CalendarDetailDialog extends DialogFragment {

  Action action;
  /**
   * Not stored in the arguments, so after the framework recreates the dialog it is null until
   * onActivityCreated builds a new one.
   */
  ActionHandler callback;

  /**
   * The action goes into the arguments too, which the framework keeps when it recreates the
   * dialog; onActivityCreated reads it back and makes a new callback for it when none was given.
   */
  public void configure(final ActionHandler callback, final Action action) {
    this.callback = callback;
    this.action = action;
    final Bundle args = new Bundle();
    args.putSerializable("action", action);
    setArguments(args);
  }

  @Override
  public View onCreateView(final LayoutInflater inflater,
      final ViewGroup container, final Bundle savedInstanceState) {
    final View view =
        inflater.inflate(
            R.layout.frg_dialog_cal_date, container, false);

    getDialog().setTitle(R.string.frg_cxt_cat_title);

    final ImageButton closeButton = (ImageButton) view
        .findViewById(R.id.btn_frg_close);
    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View view) {
        dismiss();
      }
    });
    return view;
  }

  @Override
  public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Reading from the arguments also covers a recreated dialog on which configure was never
    // called.
    action = (Action) getArguments().getSerializable("action");
    if (callback == null) {
      callback = ActionHandlerFactory.forAction(action);
      // The new handler needs the activity as its context before afterAction can use it.
      callback.setContext(getActivity());
    }
    bindCalendarData();
  }

  private void bindCalendarData() {
    // The action's data must be CalendarData; any other type makes this cast throw
    // ClassCastException.
    final CalendarData data = (CalendarData) action.getData();
    // Replaces the title set in onCreateView.
    getDialog().setTitle("Details");
    final TextView titleView = (TextView) getView().findViewById(R.id.a_title);
    final TextView infoView = (TextView) getView().findViewById(R.id.a_info);
    final TextView startDateView = (TextView) getView().findViewById(
        R.id.a_start_date);
    final TextView endDateView = (TextView) getView().findViewById(
        R.id.a_end_date);
    final TextView locationView = (TextView) getView().findViewById(
        R.id.a_location);

    titleView.setText(action.getTitle());
    infoView.setText(data.getInfo());
    // A start date is required here, since it is read without a null check; the end date is
    // optional and shows as empty text when missing.
    startDateView.setText(CommonUtils.formatDateIst(data.getStartDate()
        .getTime()));
    if (data.getEndDate() == null) {
      endDateView.setText("");
    } else {
      endDateView.setText(CommonUtils.formatDateIst(data.getEndDate().getTime()));
    }
    locationView.setText(data.getLocation());

    bindActionButton();
  }

  private void bindActionButton() {
    final Button calendarButton = (Button) getView().findViewById(
        R.id.btn_cal_action);
    calendarButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View view) {
        // Only delegates to the handler; the dialog itself stays open.
        callback.afterAction();
      }
    });
  }

  @Override
  public Dialog onCreateDialog(final Bundle savedInstanceState) {
    final RelativeLayout root = new RelativeLayout(getActivity());
    root.setLayoutParams(new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    final Dialog dialog = new Dialog(getActivity());
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(root);
    // Transparent background and full-screen size, the same window setup as ApplitePreviewDialog.
    dialog.getWindow().setBackgroundDrawable(
        new ColorDrawable(
            Color.TRANSPARENT));
    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);

    return dialog;
  }
}
