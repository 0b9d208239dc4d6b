package com.talvazo.applite.android.templates;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.widget.Toast;

import com.google.zxing.client.android.CaptureActivity;
import com.talvazo.applite.android.R;
import com.talvazo.applite.android.adapters.TabsPagerAdapter;
import com.talvazo.applite.android.extended.SlidingTabLayout;
import com.talvazo.applite.android.history.ScanResultHandler;
import com.talvazo.applite.android.model.ActionSet;

/**
 * Builds tabs from the stored action set whose id is passed in the "extras-appliteid" extra.
 */
public class SlidingTabsActivity extends AppCompatActivity {

    private static final String TAG = SlidingTabsActivity.class.getSimpleName();
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private Toolbar toolbar;
    protected long appliteId = 0L;
    protected long defaultActionId = 0L;
    protected ActionSet actionSet = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sliding_tabs);

        toolbar = (Toolbar) findViewById(R.id.tool);

        viewPager = (ViewPager) findViewById(R.id.pager);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabs);

        Bundle bundle = this.getIntent().getExtras();
        // Without extras it opens the scanner and returns, so no views are wired.
        if (bundle == null) {
            Toast.makeText(getApplicationContext(), "Unable to fetch the actions", Toast.LENGTH_LONG).show();
            startActivity(new Intent(this, CaptureActivity.class));
            finish();
            return;
        }

        // Loads the stored applite its callers name in "extras-appliteid", as the sibling
        // templates do. A missing or unknown id leaves actionSet null, and the screen closes.
        try {
            appliteId = bundle.getLong("extras-appliteid", 0);
            actionSet = new ScanResultHandler(this).getActionSet(appliteId);
        } catch (Exception ex) {
            Log.e(TAG, "Exception in loading Actions", ex);
        }

        if (actionSet != null){
            setTitle(actionSet.getTitle());
        } else {
            Toast.makeText(getApplicationContext(), "Unable to fetch the actions", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        viewPager.setAdapter(new TabsPagerAdapter(getSupportFragmentManager(), this, actionSet));
        tabLayout.setDistributeEvenly(true);
        tabLayout.setViewPager(viewPager);

        // setSupportActionBar comes first, so the next line configures this toolbar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
}
