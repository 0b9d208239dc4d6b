/*
 * Shows a searchable list of calendar actions for one app id. onCreate reads the app id into a
 * shared ActionSummary filter and binds an adapter to the actions list field. handleIntent then
 * loads actions for VIEW intents, or for SEARCH intents that come from the matching source. Typing
 * in the search view changes the filter's name and reloads the list. loadActions refills the
 * shared list in place, notifies the adapter, and shows an empty-state message when nothing
 * matches. The view lookup has to come before setupAdapter, and setupAdapter before handleIntent,
 * because loadActions calls notifyDataSetChanged on the adapter.
 */
package com.talvazo.applite.android.support;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.adapters.ActionListAdapter;
import com.talvazo.applite.android.enums.ActionType;
import com.talvazo.applite.android.entries.ActionSummary;
import com.talvazo.applite.android.history.ScanResultHandler;
import com.talvazo.applite.android.history.ThemeResolver;
import com.talvazo.applite.android.util.EmptyStateView;
import com.talvazo.applite.android.model.Action;

import java.util.ArrayList;
import java.util.List;

/***
 * Displays the applite events_filter defined for the app.
 */
public class EventsFilterActivity extends AppCompatActivity implements SearchView.OnCloseListener, SearchView.OnQueryTextListener{

    private static final String TAG = EventsFilterActivity.class.getSimpleName();

    private RecyclerView recyclerView;
    private ActionListAdapter adapter;
    private ScanResultHandler actionLoader;
    /**
     * A single filter object is used for the whole activity. The app id and calendar type are set
     * once, and later searches only overwrite the name, so every reload keeps the same id and
     * type.
     */
    private ActionSummary filter = new ActionSummary();
    /**
     * The adapter keeps a reference to this exact list. It must only be cleared and refilled,
     * never reassigned, or the adapter would keep showing the old contents.
     */
    private List<Action> actions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set before setContentView so the inflated layout uses the resolved style.
        setTheme(ThemeResolver.resolveStyle(true));
        // finish() inside loadExtras does not stop onCreate, so the layout and adapter are still
        // set up after it is called.
        loadExtras();

        Log.d(TAG, "Initializing applite events_filter activity.");
        setContentView(R.layout.activity_events_filter);

        recyclerView = (RecyclerView)findViewById(R.id.rv_events);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setupAdapter();
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    private void loadExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            Toast.makeText(getApplicationContext(), "No app definition available.", Toast.LENGTH_LONG).show();
            finish();
        }

        Long appliteId  = null;

        try {
            // Bundle.getLong returns 0 when the key is missing, so a missing id becomes 0 rather
            // than null.
            appliteId = bundle.getLong("extras-appliteid");
            filter.setId(appliteId);
            // Limits every load from this screen to calendar actions. It runs once per creation,
            // so the type is added only once.
            filter.addItem(ActionType.CALENDAR);
        } catch (Exception e) {
            Log.e(TAG, "Exception in loading Actions", e);
        }

    }

    private void setupAdapter(){
        createAdapter(filter);
    }

    private void handleIntent(Intent intent) {
        // Intents that are neither VIEW nor SEARCH load nothing. A SEARCH from any other source is
        // also ignored, which leaves the list empty with no message shown.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            loadActions(filter);

        } else if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String searchSource = intent.getStringExtra("extras-events_filter-search-source");

            if (searchSource != null && searchSource.equals("notifications-from-applite")) {
                String query = intent.getStringExtra(SearchManager.QUERY);
                filter.setName(query);
                loadActions(filter);
            }
        }
    }

    public void loadActions(ActionSummary summary){
        // This local variable hides the field of the same name. The loader's result is copied into
        // the field below.
        List<Action> actions = getActionLoader().getActions(summary);

        this.actions.clear();
        this.actions.addAll(actions);

        adapter.notifyDataSetChanged();

        if(this.actions.isEmpty()){
            // Message type 6 is passed to EmptyStateView, which fills the container when the
            // filter matches no actions.
            showMessage(6);
        } else{
            hideMessage();
        }
    }

    /**
     * The adapter wraps the shared actions field, which is still empty at this point. Rows appear
     * only after loadActions fills it.
     */
    private void createAdapter(ActionSummary summary){
        adapter = new ActionListAdapter(this, actions);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_events_filter, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.menu_search));
        // The searchable info for this component lets a submitted query be sent as a search
        // intent. That works because onQueryTextSubmit returns false and leaves the default
        // handling to the SearchView.
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(this.getComponentName()));
        searchView.setIconifiedByDefault(true);
        searchView.setQueryHint(getResources().getString(R.string.notifications_search_text_hint));
        searchView.setOnQueryTextListener(this);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Queries longer than three characters reload the list. For example, "meet" (4) filters by
        // name, while "mee" (3) does nothing. Clearing the box to "" resets the name and reloads
        // everything. Lengths 1 to 3 keep the previous filter and list.
        if(s!=null && s.length()>3){
            filter.setName(s);
            loadActions(filter);
        } else if(s==null || s.length()==0){
            filter.setName("");
            loadActions(filter);
        }

        return false;
    }

    @Override
    public boolean onClose() {
        return false;
    }

    @Override
    public boolean onSearchRequested() {
        return super.onSearchRequested();
    }

    /////////////////////////////////////////////////////////////
    // message view handling
    /////////////////////////////////////////////////////////////
    private ScanResultHandler getActionLoader() {
        // The loader is created on first use and then reused for every later load in this
        // activity.
        if (actionLoader == null) {
            actionLoader = new ScanResultHandler(this);
        }
        return actionLoader;
    }


    /**
     * The container starts hidden. It is shown here and hidden again by hideMessage whenever a
     * load returns results.
     */
    private void showMessage(int messageType) {
        ViewGroup messageContainer = (ViewGroup) findViewById(R.id.rl_container_message);
        messageContainer.setVisibility(View.VISIBLE);
        EmptyStateView.showEmptyState(this, messageContainer,
                messageType);
    }

    private void hideMessage() {
        ViewGroup messageContainer = (ViewGroup) findViewById(R.id.rl_container_message);
        messageContainer.setVisibility(View.GONE);
    }
}
