/*
 * Fragment that fills its title and body from its arguments. It resolves the body text as a string
 * resource by name at runtime.
 */
package com.talvazo.applite.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvazo.applite.android.R;

/**
 * Shows a help text with its "title". The text is the string resource named after the
 * "help-ref-id" argument, lower-cased with '-' as '_' (HELP-MSG-002 reads help_msg_002).
 */
public class HelpFragment extends Fragment {

    public HelpFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_help, container, false);
        // Missing arguments behave like an empty bundle, so both texts fall back to "".
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        String refId = args.getString("help-ref-id", "");
        // getIdentifier returns 0 when no string has that name.
        int textId = getResources().getIdentifier(refId.toLowerCase().replace('-', '_'), "string",
                getContext().getPackageName());
        ((TextView) view.findViewById(R.id.tv_help_title)).setText(args.getString("title", ""));
        ((TextView) view.findViewById(R.id.tv_help_content)).setText(textId != 0 ? getString(textId) : refId);
        // With no matching resource, the raw id is shown as the body, for example "HELP-X" as
        // typed.
        return view;
    }
}
