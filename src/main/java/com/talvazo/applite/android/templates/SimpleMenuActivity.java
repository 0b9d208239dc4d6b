/*
 * Shows an applite as a navigation drawer of actions and opens the chosen action as a fragment in
 * container_body. onCreate loads the ActionSet through ScanResultHandler from the id in the intent
 * extras, builds the drawer from it and opens the first action; when no set is found, nothing
 * further is built. The drawer fragment reports taps back through onItemSelected. The options menu
 * starts the events filter and notifications screens for the set's id, and the back key closes an
 * open drawer or asks before finishing.
 */
package com.talvazo.applite.android.templates;

import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.enums.ActionType;
import com.talvazo.applite.android.fragments.ActionGroupFragment;
import com.talvazo.applite.android.fragments.HtmlInfoFragment;
import com.talvazo.applite.android.fragments.ImageGalleryFragment;
import com.talvazo.applite.android.fragments.NavigationDrawerFragment;
import com.talvazo.applite.android.fragments.NoticeBoardFragment;
import com.talvazo.applite.android.history.ScanResultHandler;
import com.talvazo.applite.android.listeners.ItemSelectionListener;
import com.talvazo.applite.android.model.Action;
import com.talvazo.applite.android.model.ActionSet;
import com.talvazo.applite.android.support.EventsFilterActivity;
import com.talvazo.applite.android.support.NotificationsActivity;
import com.talvazo.applite.android.util.ActionSetUtils;

import java.util.ArrayList;
import java.util.List;

public class SimpleMenuActivity extends AppCompatActivity implements ItemSelectionListener {
	private static String TAG = SimpleMenuActivity.class.getSimpleName();

    private Toolbar toolbar;
    private NavigationDrawerFragment drawerFragment;
    private DrawerLayout drawerLayout;
    private ScanResultHandler appliteHelper;
    private long appliteId=0, selectedId = 0;
    /**
     * Filled by setupDrawer from the loaded set; drawer positions index into it.
     */
    private List<Action> actions = new ArrayList<Action>();
    /**
     * Null until loadActionSet finds a set; the drawer, the first selection, the title and the
     * menu intents all use it.
     */
    private ActionSet actionSet = null;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_menu);
        // Looked up right after setContentView, since onKeyDown and the home item use
        // drawerLayout.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
    	if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
   			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
   			StrictMode.setThreadPolicy(policy);
    	}

        setSupportActionBar(toolbar);
        // Must run before the null checks below. When no set is found, no drawer is built, nothing
        // is selected and no title is set.
        loadActionSet();
        if(actionSet!=null){
            setupDrawer(actionSet);
            onItemSelected(null, 0);
        }
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        if(actionSet!=null) getSupportActionBar().setTitle(actionSet.getTitle());
	}


    private void loadActionSet(){
        Bundle extras = getIntent().getExtras();
		if (extras == null) {
			Toast.makeText(getApplicationContext(), "No app definition available.", Toast.LENGTH_LONG).show();
			finish();
		}
        try{
            // getLong gives 0 when the key is missing, so such an intent asks the helper for set
            // 0.
            Long actionSetId = extras.getLong("extras-appliteid");
            if (actionSetId != null) {
                actionSet = getAppliteHelper().getActionSet(actionSetId);
            }
        }catch (Exception e){
            Log.e(TAG, "Exception in loading Actions", e);
        }
    }

    private void setupDrawer(ActionSet actionSet){
        if(actionSet!=null){
            actions = ActionSetUtils.toActionList(actionSet);
        }

        // The drawer fragment is declared in activity_simple_menu, so this must run after
        // setContentView. It gets the toolbar and the actions list, reports taps to this activity
        // and shows the set's background URL as its profile image.
        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setupDrawer(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar, actions);
        drawerFragment.setOnItemClickListener(this);
        drawerFragment.setProfileImage(actionSet.getBackgroundUrl());
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.applite_notice_board, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
        
		switch (id){
			case android.R.id.home:
				onBackPressed();
				drawerLayout.openDrawer(Gravity.START);
                return true;

            case R.id.menu_events_filter:
                Intent intent = new Intent(this, EventsFilterActivity.class);
                intent.setAction(Intent.ACTION_SEARCH);
                intent.putExtra("extras-events_filter-search-source","notifications-from-applite");
                intent.putExtra(SearchManager.QUERY, "");
                // The set's own id, not the intent extra, goes to the filter under
                // extras-appliteid.
                intent.putExtra("extras-appliteid", actionSet.getId());
                startActivity(intent);
                return super.onOptionsItemSelected(item);
	
            case R.id.menu_notifications_show_all:
				Intent notificationSearchIntent = new Intent(this, NotificationsActivity.class);
				notificationSearchIntent.setAction(Intent.ACTION_SEARCH);
				notificationSearchIntent.putExtra("extras-notification-search-source","notifications-from-applite");
    			// Searches received notifications by the set's id and is started for a result with
    			// request code 103.
    			notificationSearchIntent.putExtra(SearchManager.QUERY, actionSet.getId());
                notificationSearchIntent.putExtra("extras-app-message-status","RECEIVED");
                startActivityForResult(notificationSearchIntent, 103);
				return super.onOptionsItemSelected(item);
	
            case R.id.menu_notifications_filter_unread:
                // Unlike the item above, this intent has no search action or query, only the
                // RECEIVED status.
                Intent notificationSearchIntent2 = new Intent(this, NotificationsActivity.class);
                notificationSearchIntent2.putExtra("extras-app-message-status","RECEIVED");
                startActivityForResult(notificationSearchIntent2, 103);
                return super.onOptionsItemSelected(item);
        }
		return super.onOptionsItemSelected(item);
	}

	@Override
    public void onItemSelected(View view, int position) {
        Action action = null;
        if(actions.size()>0) {
            action = actions.get(position);
        }
        // An applite without actions has nothing to open.
        if (action == null) {
            return;
        }
        Fragment fragment = null;
        if (action.getType() == ActionType.NEWS_BOARD) {
            fragment = NoticeBoardFragment.newInstance(action);
        } else if (action.getType() == ActionType.IMAGE_GALLERY) {
            fragment = ImageGalleryFragment.newInstance(action);
        } else if (action.getType() == ActionType.HTML_INFO
                || action.getType() == ActionType.INLINE_HTML_INFO) {
            fragment = HtmlInfoFragment.newInstance(action);
        } else if (action.getType() == ActionType.GENERIC_ACTIONS) {
            fragment = ActionGroupFragment.newInstance(action);
        } else {
            fragment = ActionGroupFragment.newInstance(action);
        }
        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.container_body, fragment);
            ft.commit();
        }
    }

    /**
     * Created on first use and kept for the rest of the activity's life.
     */
    private ScanResultHandler getAppliteHelper() {
        if (appliteHelper == null){
            appliteHelper = new ScanResultHandler(this);
        }
        return appliteHelper;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if(keyCode==KeyEvent.KEYCODE_BACK){
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            }else{
                confirmExit();
            }
        }else{
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Only Yes finishes the activity; No just closes the dialog.
     */
    protected void confirmExit(){
        new AlertDialog.Builder(this)
                .setMessage("Do you want to exit this applite?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        SimpleMenuActivity.this.finish();
                    }})
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }}).show();
    }
}
