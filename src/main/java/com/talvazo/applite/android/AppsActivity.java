/*
 * Lists the installed action sets in a grid, with a message-count badge on each. The title shows
 * how many sets match. loadActionSets is the single reload path: it stores the search filter in a
 * NamedEntry, queries ActionSetStore, swaps the adapter's data and rewrites the title. Search
 * intents, typed search text, strings from StringListener, returns from started screens and
 * deletions all end there. Uninstall, view and messages requests arrive as Otto events while the
 * screen is resumed. Deletion can also be chosen from the context menu or, for all sets, from the
 * options menu.
 */
package com.talvazo.applite.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView.LayoutParams;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.talvazo.applite.android.adapters.ActionSetAdapter;
import com.talvazo.applite.android.enums.AppStatus;
import com.talvazo.applite.android.entries.NamedEntry;
import com.talvazo.applite.android.extended.AutoColumnRecyclerView;
import com.talvazo.applite.android.fragments.CategoryFilterDialog;
import com.talvazo.applite.android.history.ActionEventLogger;
import com.talvazo.applite.android.history.ScanResultHandler;
import com.talvazo.applite.android.ids.ActionIdBox;
import com.talvazo.applite.android.ids.GroupIdBox;
import com.talvazo.applite.android.ids.ItemIdBox;
import com.talvazo.applite.android.listeners.StringListener;
import com.talvazo.applite.android.model.ActionSet;
import com.talvazo.applite.android.storage.ActionSetStore;
import com.talvazo.applite.android.storage.AppMessageStore;
import com.talvazo.applite.android.support.NotificationsActivity;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

/**
 * Listens to its own SearchView for typed text and also accepts search strings through onString,
 * which runs the same reload.
 */
public final class AppsActivity extends Activity implements SearchView.OnCloseListener, SearchView.OnQueryTextListener, StringListener {
    private static final String logTag = AppsActivity.class.getSimpleName();
    
    /**
     * One NamedEntry is reused for every query; only its search filter changes between loads.
     */
    private NamedEntry actionStore;
    /**
     * Filled in setupList and given to the adapter; onContextItemSelected reads it by position.
     */
    List<ActionSet> actionSets;
    private ActionSetStore dataSource;
    private ActionSetAdapter adapter;
    /**
     * The title is captured before any count is added, so each reload writes "Apps (5)" rather
     * than adding to an earlier "(4)".
     */
    CharSequence baseTitle;
   
    /**
     * setupList must run before handleIntent, because loadActionSets uses the adapter that
     * setupList creates.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps);
        actionStore = NamedEntry.create();
        setupList();
        baseTitle = getTitle();
        
        handleIntent(getIntent());
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }
    
    /**
     * Only ACTION_SEARCH passes its query on as a filter; ACTION_VIEW and every other action load
     * without one.
     */
    private void handleIntent(Intent intent) {
        
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            loadActionSets(null);
        }
        else {

            if (Intent.ACTION_SEARCH.equals(intent.getAction())) {

                String query = intent.getStringExtra(SearchManager.QUERY);
                loadActionSets(query);
            }
            else {
                loadActionSets(null);
            }

        }
    }

    @Override protected void onResume() {
        super.onResume();
        // The applite context dialog posts the chosen option on the bus.
        AppliteApplication.getEventBus().register(this);
    }

    @Override protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so bus events posted while the screen is
        // paused do not reach it.
        AppliteApplication.getEventBus().unregister(this);
    }

    /**
     * Asks for confirmation before uninstalling the action set whose id came in the event.
     */
    @Subscribe
    public void appliteUninstall(final ActionIdBox idContainer) {
        final Long actionSetId = idContainer.getId();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.apps_msg_uninstall);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.button_ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The version is read before the set is deleted, because the stored set is
                        // needed to get it.
                        Integer version = getDataSource().getActionSet(actionSetId).getVersion();
                        // Queues a background job that records the uninstall with the set's id and
                        // version; the job does not delay the deletion and reload that follow.
                        AppliteApplication.getInstance().getJobManager()
                                .addJobInBackground(new ActionEventLogger(actionSetId, version, AppStatus.UNINSTALLED));
                        getDataSource().deleteActionSet(actionSetId);
                        loadActionSets(null);
                    }
                });
        builder.setNegativeButton(R.string.button_cancel, null);
        builder.show();
    }

    @Subscribe
    public void appliteView(final GroupIdBox idContainer) {
        new ScanResultHandler(this).openActionSet(idContainer.getId());
    }

    @Subscribe
    public void appliteMessages(final ItemIdBox idContainer) {
        // Opens the notifications screen as a search with the set id as its query. With request
        // code 103, a RESULT_OK return reloads this list.
        Intent launchIntent = new Intent(this, NotificationsActivity.class);
        launchIntent.setAction(Intent.ACTION_SEARCH);
        launchIntent.putExtra("extras-notification-search-source", "notifications-from-applite");
        launchIntent.putExtra(SearchManager.QUERY, idContainer.getId());
        launchIntent.putExtra("extras-app-message-status", "");
        startActivityForResult(launchIntent, 103);
    }

    @Override protected void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Any started screen that returns RESULT_OK triggers an unfiltered reload, whatever its
        // request code.
        if (resultCode == Activity.RESULT_OK)
            loadActionSets(null);
    }

    @Override public boolean onSearchRequested() {
        return super.onSearchRequested();
    }

    /**
     * Sets the filter, runs the search and replaces the adapter's data. The title then shows the
     * result size, so three matches give "Apps (3)". A null filter clears any earlier one held in
     * actionStore.
     */
    final void loadActionSets(final String searchFilter) {

        actionStore.setSearchFilter(searchFilter);

        List<ActionSet> list = getDataSource().searchActionSets(actionStore);
        adapter.setActionSets(list);
        adapter.notifyDataSetChanged();
        
        setTitle(baseTitle + " (" + list.size() + ")");
    }

    private void onSearch(String query) {
        loadActionSets(query);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.apps, menu);
        SearchManager sm = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        
        // Get the MenuItem for the action item
        MenuItem actionMenuItem = menu.findItem(R.id.menu_apps_search);
        SearchView searchView = (SearchView) actionMenuItem.getActionView();
       
        ComponentName cn = getComponentName();
        // The searchable info ties the SearchView to this activity, so a submitted query comes
        // back as an ACTION_SEARCH intent handled in onNewIntent.
        SearchableInfo info = sm.getSearchableInfo(cn);
        
        searchView.setSearchableInfo(info);
        searchView.setIconifiedByDefault(true);
        searchView.setQueryHint(getResources().getString(R.string.apps_search_text_hint));
        
        // The platform's internal search plate and text view are found by resource name so their
        // colours can be changed to fit the action bar.
        View plate = searchView.findViewById(searchView.getContext().getResources()
                .getIdentifier("android:id/search_plate", null, null));
        plate.setBackgroundColor(Color.TRANSPARENT);
        
        int id = searchView.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        TextView searchText = (TextView) searchView.findViewById(id);
        searchText.setTextColor(Color.WHITE);
        searchText.setHintTextColor(Color.WHITE);
        
        final AutoCompleteTextView searchTextView = (AutoCompleteTextView) searchView.findViewById(id);
        searchView.setOnQueryTextListener(this);
        
        try {  // not showing the cursor when focus is on Actions Search text
            // If this private field cannot be found or set, the exception is ignored and the menu
            // is still shown.
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchTextView, 0);  // no resource
        } catch (Exception e) {}

        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = true;
        
        int id = item.getItemId();
        switch (id) {
        case android.R.id.home:
            finish();
            break;
            
        // Deletes every action set only after the user confirms, then closes the screen.
        case R.id.menu_apps_uninstall_all:
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.apps_msg_uninstall_all);
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.button_ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            getDataSource().deleteAll();
                            finish();
                        }
                    });
            builder.setNegativeButton(R.string.button_cancel, null);
            builder.show();
            
            break;
            
        case R.id.menu_apps_categories:
            FragmentManager fm = getFragmentManager();
            new CategoryFilterDialog().show(fm, "Sample Fragment");
            break;
            
        default:
            retValue = super.onOptionsItemSelected(item);
            break;
        }
        
        return retValue;
    }

    @Override public boolean onClose() {
        return false;
    }

    @Override public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the submit to the SearchView's default handling.
        return false;
    }

    @Override public boolean onQueryTextChange(String newText) {
        // Typing filters only once the text has more than three characters, so "abcd" reloads and
        // "abc" does not. Clearing the box to empty reloads everything. Text of one to three
        // characters leaves the current list as it is.
        if ((newText != null) && (newText.length() > 3)) {
            loadActionSets(newText);
        } else
            if ((newText == null) || (newText.length() == 0)) {
                loadActionSets(null);
            }
        return false;
    }

    @Override public void onString(String query) {
        onSearch(query);
    }
    
    /**
     * Reads the received-message counts per action set for the badges, then does the first search.
     * The grid is added in code to the layout's RelativeLayout and registered for the context
     * menu.
     */
    private void setupList() {
        // get the app message counts for each action
        HashMap<Long, Long> counts = new AppMessageStore(this).countReceivedByApplite();
        
        actionSets = getDataSource().searchActionSets(actionStore);
        
        AutoColumnRecyclerView recyclerView = new AutoColumnRecyclerView(this, 3, 150);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setHasFixedSize(true);
        
        RelativeLayout rLayout = (RelativeLayout) findViewById(R.id.apps_layout);
        rLayout.addView(recyclerView);
        
        // create an Object for Adapter
        adapter = new ActionSetAdapter(this, actionSets);

        // set the adapter object to the Recyclerview
        recyclerView.setAdapter(adapter);
        adapter.setBadgeCounts(counts);
        
        registerForContextMenu(recyclerView);
    }

    @Override public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    }

    /**
     * Uses the menu item's id as a position in actionSets. After confirmation it deletes that set
     * and reloads the list. Exceptions while building the dialog are dropped, and the method
     * always reports the item as handled.
     */
    @Override public boolean onContextItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.apps_msg_uninstall);
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.button_ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            final Long actionSetId = actionSets.get(itemId).getId();

                            // delete the ActionSet
                            getDataSource().deleteActionSet(actionSetId);
                            
                            setTitle(baseTitle + " (" + actionSets.size() + ")");
                            loadActionSets(null);
                        }
                    });
            builder.setNegativeButton(R.string.button_cancel, null);
            builder.show();
        } catch (Exception e) {}

        return true;
    }

    /**
     * Creates the store on first use and reuses it for this activity's lifetime.
     */
    final ActionSetStore getDataSource() {
        if (dataSource == null) {
            dataSource = new ActionSetStore(this);
        }
        return dataSource;
    }
}
