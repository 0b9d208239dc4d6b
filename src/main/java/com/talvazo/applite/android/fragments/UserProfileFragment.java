/*
 * Shows the user profile layout and colours the title scanon_red in the sandbox environment and
 * scanon_black_standard otherwise. Taps on the profile picture go to a UserProfileTapListener,
 * which counts them in tapCount and can switch the environment.
 */
package com.talvazo.applite.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.util.AppHelpers;

public class UserProfileFragment extends Fragment {
    /**
     * Package-private so UserProfileTapListener can count taps here; it lives with this fragment
     * instance, so a recreated fragment starts again from zero.
     */
    int tapCount = 0;
    private boolean debugEnabled = false;

    public UserProfileFragment() {
    }

    public static UserProfileFragment newInstance() {
        UserProfileFragment fragment = new UserProfileFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.frg_user_profile, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ImageView imgProfilePicture = getView().findViewById(R.id.img_profile_picture);
        TextView userTitle = getView().findViewById(R.id.user_title);

        // Checked each time the view is set up, so the colour follows the stored setting.
        if(AppHelpers.isSandboxEnv(getView().getContext())){
            userTitle.setTextColor(getContext().getResources().getColor(R.color.scanon_red));
        } else {
            userTitle.setTextColor(getContext().getResources().getColor(R.color.scanon_black_standard));
        }

        imgProfilePicture.setOnClickListener(new UserProfileTapListener(this, userTitle));
    }
}
