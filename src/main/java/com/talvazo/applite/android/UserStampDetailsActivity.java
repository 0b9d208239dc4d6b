/*
 * Reuses the user-stamp layout as a display screen and hides one part of it depending on the STAMP
 * extra. A value of USERDETAILS hides the eight list rows, and USERLIST hides the details block.
 * Any other value, or no value, leaves the layout as inflated.
 */
package com.talvazo.applite.android;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

public class UserStampDetailsActivity extends Activity {
    private static final String TAG = UserStampDetailsActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "Loading User Stamp Activity");
        setContentView(R.layout.activity_userstamp);
        // Extras must be present, and only the STAMP string is consulted.
        Bundle data = getIntent().getExtras();

        // The null check comes before equals, so a missing STAMP falls through both branches
        // without an exception.
        if(data.getString("STAMP") != null && (data.getString("STAMP").equals("USERDETAILS"))) {
            // Hides rows user_list1 through user_list8, reusing one variable for each lookup.
            RelativeLayout rl = (RelativeLayout) findViewById(R.id.user_list1);
            rl.setVisibility(View.GONE);
            rl = (RelativeLayout) findViewById(R.id.user_list2);
            rl.setVisibility(View.GONE);
            rl = (RelativeLayout) findViewById(R.id.user_list3);
            rl.setVisibility(View.GONE);
            rl = (RelativeLayout) findViewById(R.id.user_list4);
            rl.setVisibility(View.GONE);
            rl = (RelativeLayout) findViewById(R.id.user_list5);
            rl.setVisibility(View.GONE);
            rl = (RelativeLayout) findViewById(R.id.user_list6);
            rl.setVisibility(View.GONE);
            rl = (RelativeLayout) findViewById(R.id.user_list7);
            rl.setVisibility(View.GONE);
            rl = (RelativeLayout) findViewById(R.id.user_list8);
            rl.setVisibility(View.GONE);
    }
        else if(data.getString("STAMP") != null && (data.getString("STAMP").equals("USERLIST"))) {
            RelativeLayout rl = (RelativeLayout) findViewById(R.id.user_details);
            rl.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actions, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
