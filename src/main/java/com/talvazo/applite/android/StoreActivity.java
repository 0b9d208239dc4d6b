/*
 * Grid store of applites loaded from the server, filtered by a search query held in the shared
 * ApplitesStore singleton. Launch intents, new intents, activity results and clearing the search
 * all lead to fetchApplites. That method checks connectivity, builds the URL from the stored
 * query, parses the response, and passes the list to showApplites. The adapter keeps a reference
 * to the applites list, so results are copied into that same list and never assigned as a new one.
 * A single progressDialog field is replaced on every fetch.
 */
package com.talvazo.applite.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talvazo.applite.android.adapters.StoreAdapter;
import com.talvazo.applite.android.entries.ApplitesStore;
import com.talvazo.applite.android.model.StoreApplite;
import com.talvazo.applite.android.util.ActionJsonParser;
import com.talvazo.applite.android.util.AppHelpers;
import com.talvazo.applite.android.util.AppUtils;
import com.talvazo.applite.android.util.EmptyStateView;
import com.talvazo.applite.android.util.ExtraHeadersRequest;
import com.talvazo.applite.android.util.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

public final class StoreActivity extends AppCompatActivity implements SearchView.OnCloseListener, SearchView.OnQueryTextListener
{
    static final String logTag = StoreActivity.class.getSimpleName();
    SearchView searchView;

    private RecyclerView recyclerView;
    private StoreAdapter adapter;
    /**
     * A singleton, so the query persists across instances of this screen and is shared with
     * anything else using ApplitesStore.
     */
    private ApplitesStore dataSource = ApplitesStore.getInstance();
    /**
     * Handed to the adapter in setupRecycler and only ever changed in place.
     */
    private List<StoreApplite> applites = new ArrayList<StoreApplite>();

    ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_store);

        setupRecycler();
        handleIntent(getIntent());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * All three branches fetch, but only ACTION_SEARCH changes the query. The view and default
     * branches reuse whatever query is already stored, so an earlier search still applies.
     */
    private void handleIntent(Intent intent) {
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            fetchApplites(dataSource);
        } else if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query=intent.getStringExtra(SearchManager.QUERY);
            dataSource.setQuery(query);
            fetchApplites(dataSource);
        } else {
            // Default to All apps view
            fetchApplites(dataSource);
        }
    }


    @Override
    protected void onResume()
    {
        super.onResume();
    }


    @Override
    protected void onNewIntent (Intent intent)
    {
        // Only the passed intent is handled; getIntent() still returns the intent that launched
        // the screen.
        handleIntent(intent);
    }


    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing null makes fetchApplites fall back to the same singleton, so the refresh uses
        // the currently stored query.
        if(resultCode == Activity.RESULT_OK) {
            // Refresh the list with the default store data
            fetchApplites(null);
        }
    }


    @Override
    public boolean onSearchRequested() {
        return super.onSearchRequested();
    }

    private void fetchApplites(ApplitesStore data)
    {
        // When offline, the list keeps its previous contents, no dialog appears, and message type
        // 1 is shown.
        boolean isConnected = AppUtils.isNetworkAvailable(this);
        if (!isConnected)
        {
            showMessage(1);
            return;
        }

        // Hides any earlier empty, offline or error message before the new request is sent.
        hideMessage();
        if (data == null) {
            data = ApplitesStore.getInstance();
        }

        String url = UrlBuilder.searchActionSetsUrl(this, data.getQuery());

        ExtraHeadersRequest request = new ExtraHeadersRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Any exception while parsing or displaying is swallowed, and the list
                            // is left as it was.
                            List<StoreApplite> applites = ActionJsonParser.parseStoreApplites(response);
                            showApplites(applites);
                            if(progressDialog != null) {
                                progressDialog.dismiss();
                            }

                        } catch (Exception ex) {
                            // Parsing failed
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(logTag, "Error in fetching applites from server", error);
                        // On failure the previous list stays in place under message type 5.
                        showMessage(5);
                        if(progressDialog != null) {
                            progressDialog.dismiss();
                        }

                    }
                },
                AppHelpers.buildRequestParams(this, true)
        );
        // Unlike the other requests, responses may be served from Volley's cache. The first
        // attempt waits 7500 ms, and the single retry waits 15000 ms.
        request.setShouldCache(true);
        // Set a retry policy
        request.setRetryPolicy(
                new DefaultRetryPolicy(
                        7500,
                        1,
                        1.0F
                )
        );

        AppliteApplication.getInstance().getRequestQueue().add(request);

        // Dismisses the dialog from any fetch still running before replacing it. An older
        // request's callbacks will then dismiss the newer dialog, since they read the field when
        // they run.
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.prog_dialog_fetch));
        progressDialog.setCanceledOnTouchOutside(false);
        // The dialog cannot be dismissed by touching outside it, only by a callback or a later
        // fetch.
        progressDialog.show();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_appstore, menu);


        SearchManager searchManager =(SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.menu_appstore_search));

        // Assumes current activity is the searchable activity
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(true);
        searchView.setQueryHint(getResources().getString(R.string.txt_common_search_text_hint));
        searchView.setOnQueryTextListener(this);

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onClose() {
        // Clears the stored query and reloads the unfiltered list. Returning false leaves the
        // SearchView to perform its normal close.
        dataSource.setQuery("");
        fetchApplites(dataSource);

        return false;  //return false if you have not handled onClose event.
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        // Only stores the query and drops focus. Returning false lets the SearchView send its
        // search intent, and handleIntent then sets the query again and fetches.
        dataSource.setQuery(query);
        searchView.clearFocus();
        return false;
    }

    @Override
    public boolean onQueryTextChange(String queryString) {
        // Refetches only when the text becomes empty while a non-empty query is stored. For
        // example, deleting "maps" down to "" clears the query and fetches once, and later empty
        // changes fetch nothing. getQuery() must not return null here.
        if(queryString == null || queryString.length() == 0)
        {
            if(!dataSource.getQuery().equals("")) {
                dataSource.setQuery("");
                fetchApplites(dataSource);
            }
        }
        return false;
    }


    private void setupRecycler()
    {
        dataSource = ApplitesStore.getInstance();
        recyclerView = (RecyclerView) findViewById(R.id.rv_store_applites);
        // Three columns per row.
        final GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(manager);
        adapter = new StoreAdapter(applites);
        recyclerView.setAdapter(adapter);
    }

    public void showApplites(List<StoreApplite> applites) {
        // The parameter shadows the field. The field's contents are replaced in place, so the
        // adapter, which holds that same list, sees the new data.
        this.applites.clear();
        this.applites.addAll(applites);
        adapter.notifyDataSetChanged();

        if(applites.isEmpty()) {
            // Message type 4 is shown when the server returns no results.
            showMessage(4);
        } else {
            hideMessage();
        }
    }

    private void showMessage(int type) {
        ViewGroup container = (ViewGroup) findViewById(R.id.rl_container_message);
        container.setVisibility(View.VISIBLE);
        // EmptyStateView fills the container with the content for the given type after the
        // container is made visible.
        EmptyStateView.showEmptyState(this, container, type);
    }

    private void hideMessage() {
        ViewGroup container = (ViewGroup) findViewById(R.id.rl_container_message);
        container.setVisibility(View.GONE);
    }

}
