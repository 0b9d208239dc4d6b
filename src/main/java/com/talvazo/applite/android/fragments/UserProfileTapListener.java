/*
 * Counts taps on the profile picture in the owning fragment's tapCount. On the tenth tap it flips
 * the stored "pref-sandbox-env" flag, recolours the title to match and resets the count.
 */
package com.talvazo.applite.android.fragments;

import android.view.View;
import android.widget.TextView;

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.util.AppHelpers;
import com.talvazo.applite.android.util.PrefsHelper;

class UserProfileTapListener implements View.OnClickListener {
    final UserProfileFragment owner;
    final TextView titleView;

    UserProfileTapListener(UserProfileFragment fragment, TextView titleView) {
        this.owner = fragment;
        this.titleView = titleView;
    }

    public void onClick(View v) {
        owner.tapCount = owner.tapCount + 1;

        // Ten taps on the profile picture toggle the sandbox environment
        if(owner.tapCount == 10) {
            boolean triggerValue = PrefsHelper.getBoolean(owner.getView().getContext(), "pref-sandbox-env", false);
            // Stores the inverse of the current value, read with false as the default, so an unset
            // flag becomes true.
            PrefsHelper.putBoolean(owner.getView().getContext(), "pref-sandbox-env", (triggerValue ? false : true));

            // The colour is chosen from AppHelpers.isSandboxEnv rather than from the flag just
            // written, the same check UserProfileFragment uses.
            if(AppHelpers.isSandboxEnv(owner.getView().getContext())){
                titleView.setTextColor(owner.getContext().getResources().getColor(R.color.scanon_red));
            } else {
                titleView.setTextColor(owner.getContext().getResources().getColor(R.color.scanon_black_standard));
            }
            // Reset so the next ten taps toggle again; taps one to nine only increment the count.
            owner.tapCount = 0;
        }
    }
}
