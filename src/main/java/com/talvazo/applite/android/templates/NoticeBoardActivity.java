/*
 * Shows one applite as a horizontal menu of actions, each opening a fragment in a shared
 * container. onCreate reads the applite id and title from the intent extras, applies the theme for
 * that id and hands the id to NoticeBoardLoadTask. The menu list is filled by showActionSet or
 * applyActionSet, both using ActionSetUtils.toActionList. A refresh passes the current set to
 * ScanResultHandler with this activity as ActionSetListener, and onActionSetSelected either
 * applies a new set at once or only after the user agrees in a dialog. The actions list, the
 * adapter and the actionSet field are shared by these paths, and every menu position indexes into
 * actions.
 */
package com.talvazo.applite.android.templates;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.adapters.MenuAdapter;
import com.talvazo.applite.android.entries.IdValueEntry;
import com.talvazo.applite.android.enums.ActionType;
import com.talvazo.applite.android.extended.DividerItemDecoration;
import com.talvazo.applite.android.fragments.ActionGroupFragment;
import com.talvazo.applite.android.fragments.HtmlInfoFragment;
import com.talvazo.applite.android.fragments.ImageGalleryFragment;
import com.talvazo.applite.android.fragments.InfoDialogFragment;
import com.talvazo.applite.android.fragments.NoticeBoardFragment;
import com.talvazo.applite.android.fragments.NotificationsFragment;
import com.talvazo.applite.android.history.MessageCache;
import com.talvazo.applite.android.history.ScanResultHandler;
import com.talvazo.applite.android.history.ThemeResolver;
import com.talvazo.applite.android.listeners.ActionSetListener;
import com.talvazo.applite.android.listeners.ItemClickListener;
import com.talvazo.applite.android.listeners.ItemSelectionListener;
import com.talvazo.applite.android.listeners.RecyclerItemTouchListener;
import com.talvazo.applite.android.model.Action;
import com.talvazo.applite.android.model.ActionSet;
import com.talvazo.applite.android.support.EventsFilterActivity;
import com.talvazo.applite.android.support.NotificationsActivity;
import com.talvazo.applite.android.util.ActionSetUtils;
import com.talvazo.applite.android.util.AppUtils;
import com.talvazo.applite.android.util.EmptyStateView;
import com.talvazo.applite.android.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class NoticeBoardActivity extends AppCompatActivity implements ActionSetListener, ItemSelectionListener {
	static String TAG = NoticeBoardActivity.class.getSimpleName();

    private Toolbar toolbar;

    private MenuAdapter adapter;		//menu items for the horizontal menu.
    private ScanResultHandler appliteHelper;
    /**
     * Id from the extra extras-appliteid; 0 means none was given. It keys the theme, the message
     * count, the notifications search and the events filter.
     */
    Long appliteId = 0L;
    /**
     * Menu positions index into this list. applyActionSet refills it in place, while showActionSet
     * replaces it with a new list.
     */
    private List<Action> actions = new ArrayList<Action>();
    /**
     * Last set applied or passed to the update check; the about dialog reads its description.
     */
    ActionSet actionSet = null;
    /**
     * Filled by readAppliteId, so it holds the extra only after that call, which onCreate makes
     * before setTitle.
     */
    private String title="";


    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Read first, since the theme, the load task and the toolbar title all depend on it.
        appliteId = readAppliteId();
        ThemeResolver.applyTheme(this, appliteId);
        // Set before setContentView so the inflated layout uses this style.
        setTheme(ThemeResolver.resolveStyle(false));
		setContentView(R.layout.activity_notice_board);
    	if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
   			// Permits every operation on this thread, including disk and network work on the main
   			// thread, for API levels above 9.
   			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
   			StrictMode.setThreadPolicy(policy);
    	}

        new NoticeBoardLoadTask(this).execute(appliteId);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(title);
	}

    /**
     * Passes the current actionSet to the helper with this activity as listener, so an update can
     * come back through onActionSetSelected.
     */
    final void loadActions(){
        getAppliteHelper().checkForUpdates(actionSet, this);
    }



    /**
     * Home closes this activity, and messages adds a NotificationsFragment filtered to this
     * applite over the current content. If a view is missing, the exception is swallowed and the
     * remaining listeners are not set.
     */
    final void bindNavigationClicks(){
        try{
            RelativeLayout rlHome = (RelativeLayout) findViewById(R.id.rl_applites);
            rlHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            RelativeLayout rlMessages = (RelativeLayout) findViewById(R.id.rl_messages);
            rlMessages.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The filter carries only the applite id; its name is left empty.
                    IdValueEntry filter = IdValueEntry.create();
                    filter.setId(appliteId);
                    filter.setName("");
                    NotificationsFragment fragment = NotificationsFragment.newInstance(filter);
                    if(fragment!=null){
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.add(R.id.fragment_container, fragment);
                        ft.commit();
                    }
                }
            });

            RelativeLayout mProfile = (RelativeLayout) findViewById(R.id.rl_profile);
            mProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            RelativeLayout mMore = (RelativeLayout) findViewById(R.id.rl_more);
            mMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }catch (Exception e){

        }
    }

    /**
     * Also sets title from extras-applite-title. With no extras or an id of 0 it shows a toast and
     * calls finish(), which does not stop onCreate, so the caller still gets 0 and carries on with
     * it.
     */
    private Long readAppliteId() {
        Long id = 0L;
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            Toast.makeText(
                    getApplicationContext(),
                    "No applite definition available.",
                    Toast.LENGTH_LONG).show();
            finish();
        } else {id = extras.getLong("extras-appliteid",0);
            title = extras.getString("extras-applite-title", "");
            if (id == 0) {
                Toast.makeText(
                        getApplicationContext(),
                        "No applite definition available.",
                        Toast.LENGTH_LONG).show();
                finish();
            }
        }
        return id;
    }

    /**
     * Uses the given set, or the current actions when the set is null. An empty list shows
     * empty-state message 8 and returns before any adapter exists, leaving adapter null so
     * applyActionSet builds the menu later. Each call adds another divider and touch listener to
     * the same RecyclerView.
     */
    final void showActionSet(ActionSet actionSet){
        if(actionSet!=null){
            actions = ActionSetUtils.toActionList(actionSet);
            if(actions==null || actions.size()==0){
                showMessage(8);
                return;
            }else{
                hideMessage();
            }
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_navigation_drawer_menu);
        recyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.HORIZONTAL, false));
        // A tap at position p opens actions[p] through onItemSelected with no view; long presses
        // do nothing.
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(getApplicationContext(), recyclerView, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onItemSelected(null, position);
            }
            @Override
            public void onItemLongClick(View view, int position) {}
        }));
        // The adapter is given the actions list itself; applyActionSet later changes that same
        // list object and calls notifyDataSetChanged.
        adapter = new MenuAdapter(getApplicationContext(), actions, 1);
        recyclerView.setAdapter(adapter);
    }

    private void showMessage(int messageType){
        ViewGroup rlMessage = (ViewGroup) findViewById(R.id.rl_container_message);
        rlMessage.setVisibility(View.VISIBLE);
        EmptyStateView.showEmptyState(this, rlMessage, messageType);
    }
    private void hideMessage(){
        ViewGroup rlMessage = (ViewGroup) findViewById(R.id.rl_container_message);
        rlMessage.setVisibility(View.GONE);
    }

    /**
     * Stores the set even when it is null. When an earlier empty set left no adapter, the menu is
     * built here. After the refill, the first entry is opened.
     */
    private void applyActionSet(ActionSet actionSet){
        this.actionSet = actionSet;
        if(actionSet!=null){
            // Cleared and refilled rather than replaced, so the list object handed to the adapter
            // is the one that changes. An empty result returns with the list empty and opens
            // nothing.
            actions.clear();
            actions.addAll(ActionSetUtils.toActionList(actionSet));
            if(actions==null || actions.size()==0) return;
            if(adapter==null) showActionSet(actionSet); else adapter.notifyDataSetChanged();
            onItemSelected(null, 0);
        }

    }

    /**
     * Starts NotificationsActivity as a search whose query extra is the applite id, not text,
     * marked as coming from an applite.
     */
    final void openNotifications(){
        Intent intent = new Intent();
        intent.setClassName(this, NotificationsActivity.class.getName());
        intent.setAction(Intent.ACTION_SEARCH);
        intent.putExtra("extras-notification-search-source","notifications-from-applite");
        intent.putExtra(SearchManager.QUERY, appliteId);
        startActivity(intent);
    }

    /**
     * Posted to the UI thread because it changes the view. The badge shows the value from
     * countReceivedMessages for this applite only when it is above 0. A value of 0 or less hides the
     * badge.
     */
    private void updateNotificationCount(final TextView actionView){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MessageCache messageCache = new MessageCache(NoticeBoardActivity.this);
                // Counted when the menu is created, so the badge shows the count at that moment.
                // For example, 3 received messages show "3"; 0 hides the badge.
                long count = messageCache.countReceivedMessages(appliteId);
                if(count > 0){
                    actionView.setText(String.valueOf(count));
                    actionView.setVisibility(View.VISIBLE);
                }else{
                    actionView.setVisibility(View.GONE);
                }
            }
        });
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_applite_notice_board_single_screen, menu);
        MenuItem item = menu.findItem(R.id.menu_notifications);
        View actionView = item.getActionView();
        // The notification icon text uses this icon font, loaded from assets each time the menu is
        // created.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/flaticon.ttf");
        TextView textView = (TextView)actionView.findViewById(R.id.icon_notification);
        textView.setTypeface(tf);
        updateNotificationCount((TextView)actionView.findViewById(R.id.notification_count));
        // A custom action view takes the taps itself, so it needs its own listener to reach
        // openNotifications.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNotifications();
            }
        });
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                // The up arrow acts as back and is consumed here.
                onBackPressed();
                return true;

            case R.id.menu_events_filter:
                Intent intent = new Intent(this, EventsFilterActivity.class);
                intent.setAction(Intent.ACTION_SEARCH);
                intent.putExtra("extras-events_filter-search-source","notifications-from-applite");
                intent.putExtra(SearchManager.QUERY, "");
                // Passes the id under extras-appliteid, the same key readAppliteId reads.
                intent.putExtra("extras-appliteid", appliteId);
                startActivity(intent);
                return super.onOptionsItemSelected(item);

            case R.id.menu_notifications:
                openNotifications();
                return super.onOptionsItemSelected(item);

            case R.id.menu_applite_refresh:
                // Refresh only goes ahead with a network connection; otherwise a toast is the only
                // result.
                if(AppUtils.isNetworkAvailable(NoticeBoardActivity.this)) {
                    Toast.makeText(getApplicationContext(), "Refreshing with server updates", Toast.LENGTH_LONG).show();
                    loadActions();
                }else{
                    Toast.makeText(getApplicationContext(), "No internet connection available", Toast.LENGTH_LONG).show();
                }
                return super.onOptionsItemSelected(item);

            case R.id.menu_about:
                String title = getResources().getString(R.string.applite_menu_about);
                FragmentManager fm = getFragmentManager();
                InfoDialogFragment infoDialog = new InfoDialogFragment();
                infoDialog.setTitleAndMessage(title, actionSet.getDescription());
                infoDialog.show(fm, title);
                return super.onOptionsItemSelected(item);
            default:
                return super.onOptionsItemSelected(item);
        }

	}

	@Override
	public void onItemSelected(View view, int position) {
        try{
    		if(actions.size()>0){
                Fragment fragment = null;
                Action action = actions.get(position);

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
                    try {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.add(R.id.fragment_container, fragment);
                        // Allows the commit even after the activity state was saved, at the cost
                        // of this change not being restored.
                        ft.commitAllowingStateLoss();
                    } catch (Exception e) {
                        Log.e(TAG, "Error commiting fragment.", e);
                    }

                    TextView tbNbTitle = (TextView) findViewById(R.id.tb_nb_title);
                    if (tbNbTitle != null) {
                        tbNbTitle.setText(actions.get(position).getTitle());
                    }
                }
    		}
        }catch (Exception e) {}
	}

    /**
     * Created on first use and reused for the update check and for storing accepted updates.
     */
    final ScanResultHandler getAppliteHelper() {
        if (appliteHelper == null){
            appliteHelper = new ScanResultHandler(this);
        }
        return appliteHelper;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Callbacks
     */
    @Override
    public void onActionSetSelected(final ActionSet actionSet) {
        try {
            // When PrefsHelper.isAvailable() is true the set is applied at once. Otherwise the
            // user is asked: only Yes stores it through the helper and applies it, while No leaves
            // the current set and menu as they are. Exceptions here are swallowed.
            if (PrefsHelper.isAvailable()){
                applyActionSet(actionSet);
            }else{
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                Toast.makeText(NoticeBoardActivity.this, "Applite updates allowed", Toast.LENGTH_LONG).show();
                                dialog.dismiss();
                                // The set goes to the helper and refills the list, which opens
                                // its first item.
                                getAppliteHelper().updateActionSet(actionSet);
                                applyActionSet(actionSet);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getResources().getString(R.string.virtual_apps_update_message)).setNegativeButton("No", dialogClickListener)
                        .setPositiveButton("Yes", dialogClickListener).show();
            }
        }catch (Exception e){}
    }

}
