/*
 * Inflates the More tab layout and turns five of its rows into shortcuts. onCreateView calls link
 * once per row, and each click starts the target activity with an explicit Intent built from the
 * hosting activity. No state is kept between calls.
 */
package com.talvazo.applite.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.client.android.HelpActivity;
import com.google.zxing.client.android.PreferencesActivity;
import com.google.zxing.client.android.history.HistoryActivity;
import com.talvazo.applite.android.HomeActivity;
import com.talvazo.applite.android.R;
import com.talvazo.applite.android.StoreActivity;

/**
 * The More tab: links to the Store, scan history, home screen, settings and help.
 */
public class LandingMoreFragment extends Fragment {

    /**
     * The framework needs this empty public constructor to recreate the fragment after a
     * configuration change or process death.
     */
    public LandingMoreFragment() {
    }

    /**
     * Takes no arguments, so no Bundle is set and this is the same as calling the constructor.
     */
    public static LandingMoreFragment newInstance() {
        return new LandingMoreFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.frg_landing_more, container, false);
        link(view, R.id.tv_more_store, StoreActivity.class);
        link(view, R.id.tv_more_history, HistoryActivity.class);
        link(view, R.id.tv_more_home, HomeActivity.class);
        link(view, R.id.tv_more_settings, PreferencesActivity.class);
        link(view, R.id.tv_more_help, HelpActivity.class);
        return view;
    }

    /**
     * Each id must exist in the inflated layout, since setOnClickListener is called directly on
     * what findViewById returns.
     */
    private void link(View view, int id, final Class<?> target) {
        view.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is read when the click happens, while the fragment is attached;
                // target is final so the anonymous listener can capture it.
                startActivity(new Intent(getActivity(), target));
            }
        });
    }
}
