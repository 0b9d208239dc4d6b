/*
 * Dialog that renders HTML in a WebView under a title, with one OK button. The setter stores the
 * title and content in the fragment arguments, and onCreateDialog reads them back from there.
 */
package com.talvazo.applite.android.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Dialog rendering HTML content in a WebView. setTitleAndContent must be called before it is shown.
 */
public class HtmlInfoDialogFragment extends DialogFragment {

    private String title;
    private String content;

    public void setTitleAndContent(String title, String content) {
        this.title = title;
        this.content = content;
        // Kept in the arguments too, which the framework keeps when it recreates the dialog.
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read from the arguments rather than the fields, so a dialog rebuilt by the framework,
        // whose fields start unset, still gets its text.
        title = getArguments().getString("title");
        content = getArguments().getString("content");
        WebView webView = new WebView(getActivity());
        // No base URL, so the content is loaded as UTF-8 HTML with nothing to resolve relative
        // links against.
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        // A null listener on OK just closes the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setView(webView)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
