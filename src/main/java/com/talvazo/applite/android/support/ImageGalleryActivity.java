/*
 * Loads one action, chosen by a group id from the intent extras, from ActionSetStore. It then adds
 * an ImageGalleryFragment for that action into fragment_container. If no action is found, no
 * fragment is added and the screen stays empty under the action bar. Up navigation behaves the
 * same as Back.
 */
package com.talvazo.applite.android.support;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.fragments.ImageGalleryFragment;
import com.talvazo.applite.android.storage.ActionSetStore;
import com.talvazo.applite.android.history.ThemeResolver;
import com.talvazo.applite.android.model.Action;

public class ImageGalleryActivity extends AppCompatActivity {

    private static final String TAG = ImageGalleryActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTheme(ThemeResolver.resolveStyle(true));
        setContentView(R.layout.activity_image_gallery);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            // finish() does not return from onCreate, so the code below still runs.
            finish();
        }
        Action action  = null;

        try {
            // A missing id defaults to 0, and 0 is passed to the store unchanged.
            Long actionGroupId = bundle.getLong("extras-action-group-id", 0);
            ActionSetStore actionSetStore = new ActionSetStore(ImageGalleryActivity.this);
            action = actionSetStore.getAction(actionGroupId);

        } catch (Exception e) {

            Log.e(TAG, "Exception in loading Actions", e);
        }

        // The fragment is added only when the store returned an action. A lookup that fails and is
        // logged ends up here with action still null.
        if(action!=null){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, ImageGalleryFragment.newInstance(action));
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Up calls onBackPressed instead of finish(), so it follows the normal Back
                // behaviour.
                onBackPressed();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }
}
