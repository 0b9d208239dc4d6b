/*
 * Plain-text dialog with a title, a message and one OK button. The setter stores both strings in
 * the fragment arguments, and onCreateDialog reads them back from there.
 */
package com.talvazo.applite.android.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Plain-text dialog with one OK button. setTitleAndMessage must be called before it is shown.
 */
public class InfoDialogFragment extends DialogFragment {

    private String title;
    private String message;

    public void setTitleAndMessage(String title, String message) {
        this.title = title;
        this.message = message;
        // Kept in the arguments too, which the framework keeps when it recreates the dialog.
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read from the arguments rather than the fields, so a framework-recreated dialog keeps
        // its text. getArguments is null if the setter was never called.
        title = getArguments().getString("title");
        message = getArguments().getString("message");
        // A null listener on OK just closes the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
