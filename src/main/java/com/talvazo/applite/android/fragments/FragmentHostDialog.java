/*
 * Shows any other fragment inside a full-screen dialog with a white background. setContent must be
 * called before the dialog is shown. onCreateView returns an empty FrameLayout with a fixed id,
 * and onActivityCreated adds the content fragment into it through the child fragment manager under
 * the given tag.
 */
package com.talvazo.applite.android.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.talvazo.applite.android.R;

public class FragmentHostDialog extends DialogFragment {

  /**
   * Given through setContent and not saved in the arguments, so it is set only on the instance
   * setContent was called on.
   */
  private Fragment contentFragment;

  private String contentTag;
  private final String assetBaseUrl = "file:///android_asset/";

  public void setContent(final String tag, final Fragment fragment) {
    contentFragment = fragment;
    contentTag = tag;
  }

  @Override
  public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setShowsDialog(false);
    final FragmentTransaction fragmentTransaction = getChildFragmentManager()
        .beginTransaction();
    // Added into the content view made in onCreateView, which the dialog shows.
    fragmentTransaction.add(R.id.fragment_host_content, contentFragment, contentTag);
    fragmentTransaction.commit();
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {
    final FrameLayout content = new FrameLayout(getActivity());
    // The add in onActivityCreated finds its container by this id.
    content.setId(R.id.fragment_host_content);
    return content;
  }

  @Override
  public Dialog onCreateDialog(final Bundle savedInstanceState) {
    // The empty RelativeLayout is only the initial content; DialogFragment puts the view from
    // onCreateView into the dialog.
    final RelativeLayout root = new RelativeLayout(getActivity());
    root.setLayoutParams(new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    final Dialog dialog = new Dialog(getActivity());
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(root);
    // A white window background, unlike the transparent one in the other dialogs, because the
    // hosted fragment draws directly on it.
    dialog.getWindow().setBackgroundDrawable(
        new ColorDrawable(Color.WHITE));
    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    return dialog;
  }
}
