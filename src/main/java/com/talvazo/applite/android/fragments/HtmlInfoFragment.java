/*
 * Fragment that shows an HTML action's markup in a full-size WebView. newInstance pulls the markup
 * out of whichever of the two HTML data types the action holds and stores it in the arguments.
 * onCreateView then loads it from there, so the action itself is not needed afterwards.
 */
package com.talvazo.applite.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talvazo.applite.android.model.Action;
import com.talvazo.applite.android.model.data.HtmlInfoData;
import com.talvazo.applite.android.model.data.InlineHtmlInfoData;

/**
 * Shows the HTML of an HTML_INFO or INLINE_HTML_INFO action in a WebView.
 */
public class HtmlInfoFragment extends Fragment {

    public HtmlInfoFragment() {
    }

    /**
     * The HTML is taken from the action's data now and kept in the arguments.
     */
    public static HtmlInfoFragment newInstance(Action action) {
        // Data of any other type leaves this empty, which gives a blank page.
        String html = "";
        if (action.getData() instanceof HtmlInfoData) {
            html = ((HtmlInfoData) action.getData()).getHtmlInfo();
        } else if (action.getData() instanceof InlineHtmlInfoData) {
            html = ((InlineHtmlInfoData) action.getData()).getInlineHtmlInfo();
        }
        HtmlInfoFragment fragment = new HtmlInfoFragment();
        Bundle args = new Bundle();
        // Kept in the arguments, so a fragment the framework recreates can still read it.
        args.putString("extras-html-info", html);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The WebView is the whole view, with no layout file.
        WebView webView = new WebView(getContext());
        // Loaded as UTF-8 HTML with no base URL.
        webView.loadDataWithBaseURL(null, getArguments().getString("extras-html-info"), "text/html", "UTF-8", null);
        return webView;
    }
}
