/*
 * Shows the locally stored applites in an auto-column grid with per-applite badge counts taken
 * from MessageCache. The fragment also reacts to event bus messages that ask it to uninstall, open
 * or show messages for an applite, or that say a message's read status changed. onCreateView
 * builds the grid and an adapter over the applites list, and onActivityCreated runs the first
 * search. Each search clears and refills that same list, then notifies the adapter. The fragment
 * is registered on the bus only between onResume and onPause, so it gets no events while paused.
 */
package com.talvazo.applite.android.fragments;

import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.squareup.otto.Subscribe;
import com.talvazo.applite.android.AppliteApplication;
import com.talvazo.applite.android.R;
import com.talvazo.applite.android.adapters.ActionSetAdapter;
import com.talvazo.applite.android.enums.AppStatus;
import com.talvazo.applite.android.entries.LabelledItem;
import com.talvazo.applite.android.entries.NamedEntry;
import com.talvazo.applite.android.extended.AutoColumnRecyclerView;
import com.talvazo.applite.android.history.ActionEventLogger;
import com.talvazo.applite.android.history.MessageCache;
import com.talvazo.applite.android.history.ScanResultHandler;
import com.talvazo.applite.android.ids.ActionIdBox;
import com.talvazo.applite.android.ids.GroupIdBox;
import com.talvazo.applite.android.ids.ItemIdBox;
import com.talvazo.applite.android.ids.RecordIdBox;
import com.talvazo.applite.android.model.ActionSet;
import com.talvazo.applite.android.support.NotificationsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/* fragment for browsing applites.*/
public final class ApplitesFragment extends Fragment {
    private static final String TAG = ApplitesFragment.class.getSimpleName();
    /* renders the applites */
    private ActionSetAdapter applitesAdapter;
    /**
     * The adapter is given this exact list instance, so search must change it in place rather than
     * assign a new list.
     */
    private List<ActionSet> applites = new ArrayList<ActionSet>();
    /* manages applites */
    private ScanResultHandler manager;
    /**
     * Holds the current query, which search updates and passes to getActionSets.
     */
    private NamedEntry searchState;

    public static ApplitesFragment newInstance(final LabelledItem labelledItem) {
        // A null item or a null label both give an empty query string.
        final String namePart = labelledItem != null ? (labelledItem
                .getLabel() == null ? "" : labelledItem.getLabel())
                : "";
        final ApplitesFragment f = new ApplitesFragment();
        final Bundle args = new Bundle();
        args.putString("extras-search-query", namePart);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.frg_applites, container,
                false);
        final MessageCache messageState = new MessageCache(
                getContext());
        // Badge counts are read when the view is created and again when a message's status
        // changes; search() does not refresh them.
        final HashMap<Long, Long> badgeCounts = messageState.countReceivedByApplite();
        // Uses the grid's default span count and column width; the grid is added to the inflated
        // layout by code, not declared in the layout XML.
        final AutoColumnRecyclerView actionSetList = new AutoColumnRecyclerView(
                getContext(),
                AutoColumnRecyclerView.defaultSpanCount,
                AutoColumnRecyclerView.defaultColumnWidth);
        final RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        actionSetList.setLayoutParams(params);

        actionSetList.setHasFixedSize(true);

        final RelativeLayout appLiteLayout = (RelativeLayout) view
                .findViewById(R.id.apps_layout);
        appLiteLayout.addView(actionSetList);

        // onActivityCreated searches with this query.
        final String key = getArguments().getString("extras-search-query", "");
        searchState = NamedEntry.create();
        searchState.setQuery(key);

        // create adapter
        applitesAdapter = new ActionSetAdapter(getContext(), applites);
        actionSetList.setAdapter(applitesAdapter);
        // Keys are applite ids and values are counts, as returned by countReceivedByApplite.
        applitesAdapter.setBadgeCounts(badgeCounts);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the @Subscribe methods from running
        // while the fragment is not in the foreground.
        AppliteApplication.getEventBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppliteApplication.getEventBus().unregister(this);
    }

    @Subscribe
    public void appliteUninstall(final ActionIdBox idContainer) {
        // The fixed 1000 is passed as the version, so it becomes the version recorded in the
        // UNINSTALLED event if the user confirms.
        confirmUninstall(idContainer.getId(), 1000);
    }

    @Subscribe
    public void appliteView(final GroupIdBox idContainer) {
        openActionSet(idContainer.getId(), 1000);
    }

    @Subscribe
    public void appliteMessages(final ItemIdBox idContainer) {
        openNotifications(idContainer.getId(), 1000);
    }

    @Subscribe
    public void messageReadStatusChanged(final RecordIdBox idContainer) {
        // Reloads the badge counts, then the list.
        applitesAdapter.setBadgeCounts(new MessageCache(getContext()).countReceivedByApplite());
        // Resets the query to an empty string while reloading the list.
        search("");
    }

    @Override
    /* populate list after view has been created */
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, because search notifies the adapter created there.
        search(searchState.getName());
    }

    public void search(final String name) {
        searchState.setQuery(name);
        // Clearing first means a reload never keeps stale rows; addAll then appends the handler's
        // result in its order.
        applites.clear();
        applites.addAll(getManager().getActionSets(searchState));
        applitesAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        // The menu item id is used as a position in the applites list, so context menu items must
        // carry the row position as their id. For example, id 2 targets the third applite, and an
        // id past the end throws IndexOutOfBoundsException.
        final int index = item.getItemId();
        confirmUninstall(applites.get(index).getId(), applites.get(index)
                .getVersion());
        return true;
    }

    private void confirmUninstall(final Long appliteId, final Integer version) {
        // Any failure while building or showing the dialog is caught and ignored, so the uninstall
        // simply does not happen.
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(
                    getContext());

            builder.setMessage(R.string.apps_msg_uninstall)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        final DialogInterface dialog,
                                        final int id) {
                                    // On Yes, an UNINSTALLED event is queued first, then the set
                                    // is deleted, then the list is reloaded with a null query.
                                    AppliteApplication
                                            .getInstance()
                                            .getJobManager()
                                            .addJobInBackground(new ActionEventLogger(appliteId,
                                                    version, AppStatus.UNINSTALLED));
                                    getManager().deleteActionSet(appliteId);
                                    search(null);
                                }
                            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog,
                                final int id) {
                            // User cancelled the dialog
                        }
                    });
            // Create and show the AlertDialog
            builder.show();
        } catch (final Exception e) {
        }

    }

    private void openActionSet(final Long id, final Integer version) {
        getManager().openActionSet(id);
    }

    private void openNotifications(final Long id, final Integer version) {
        // Starts NotificationsActivity as a search whose query extra is the applite id, stored as
        // a Long, with an empty status filter. The result comes back under request code 103.
        final Intent launchIntent = new Intent(getContext(),
                NotificationsActivity.class);
        launchIntent.setAction(Intent.ACTION_SEARCH);
        launchIntent.putExtra("extras-notification-search-source",
                "notifications-from-applite");
        launchIntent.putExtra(SearchManager.QUERY, id);
        launchIntent.putExtra("extras-app-message-status", "");
        startActivityForResult(launchIntent, 103);
    }

    /**
     * Built lazily from the hosting activity on first use.
     */
    final ScanResultHandler getManager() {
        if (manager == null) {
            manager = new ScanResultHandler(getActivity());
        }
        return manager;
    }
}
