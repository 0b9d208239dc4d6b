/*
 * Lists stored app messages in a RecyclerView and keeps the list in step with a status filter and
 * a search query. setupList, run once the activity exists, loads messages from a lazily created
 * MessageCache. applyFilter later refills that same list in place, so the adapter that was given
 * the list sees the change. While resumed, the fragment is registered on the app's event bus,
 * where delete and view events remove or click rows. An empty result shows an empty-state panel
 * whose mode depends on whether the status filter is "RECEIVED".
 */
package com.talvazo.applite.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;
import com.talvazo.applite.android.AppliteApplication;
import com.talvazo.applite.android.R;
import com.talvazo.applite.android.adapters.MessageAdapter;
import com.talvazo.applite.android.entries.IdValueEntry;
import com.talvazo.applite.android.history.MessageCache;
import com.talvazo.applite.android.ids.IdIndexKey;
import com.talvazo.applite.android.ids.IdIndexPair;
import com.talvazo.applite.android.model.AppMessage;
import com.talvazo.applite.android.util.EmptyStateView;

import java.util.List;

/**
 * Fragment that retrieves the app's {@link com.talvazo.applite.android.model.AppMessage}s using {@link com.talvazo.applite.android.history.MessageCache}
 * and builds up a list of stored messages.
 */

public class NotificationsFragment extends Fragment {
    private static final String TAG = NotificationsFragment.class.getSimpleName();

    private RecyclerView recyclerView;
    private MessageAdapter adapter;
    /**
     * Shared with the adapter: applyFilter clears and refills this list rather than replacing it,
     * so notifyDataSetChanged applies to the same object. Null until setupList runs.
     */
    private List<AppMessage> messages;
    private MessageCache notificationService;
    /**
     * One object holds both the status value and the search query; applyStatusFilter and search
     * each change one part and keep the other.
     */
    private IdValueEntry filter = new IdValueEntry();

    public NotificationsFragment() {
        // Required empty public constructor
    }

    /**
     * Only replaces the field; messages are not reloaded until setupList or applyFilter runs.
     */
    public void setFilter(IdValueEntry filter) {
        this.filter = filter;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment NotificationsFragment.
     */
    public static NotificationsFragment newInstance(IdValueEntry idValueEntry) {
        NotificationsFragment fragment = new NotificationsFragment();
        fragment.setFilter(idValueEntry);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "Fetching notifications from fragment");

        View view = inflater.inflate(R.layout.frg_notifications, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list is built here, after the view exists, since setupList and the empty-state
        // helpers find their views through getView().
        setupList(getView());
    }

    public void applyFilter(IdValueEntry filter) {
        // Before setupList has run there is no list or adapter, so a call then does nothing, not
        // even storing the given filter.
        if(messages != null) {
            messages.clear();

            this.filter = filter;

            messages.addAll(getNotificationService().listMessages(filter));

            adapter.notifyDataSetChanged();

            // Mode 3 is shown for an empty result under the "RECEIVED" status, and mode 2 for any
            // other empty result.
            if (messages.isEmpty()) {
                if(this.filter.getValue() != null && this.filter.getValue().equals("RECEIVED")) {
                    showMessageState(3);
                } else {
                    showMessageState(2);
                }
            } else {
                hideMessageState();
            }
        }
    }

    /**
     * Example: search("abc") followed by applyStatusFilter("RECEIVED") lists received messages
     * matching "abc", since both calls write into the same filter object.
     */
    public void applyStatusFilter(String filter) {
        this.filter.setValue(filter);
        applyFilter(this.filter);
    }

    public void search(final String name) {
        this.filter.setQuery(name);
        applyFilter(this.filter);
    }

    private void setupList(View view) {
        getNotificationService().countReceivedByApplite();

        recyclerView = view.findViewById(R.id.rv_notifications);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        messages = getNotificationService().listMessages(filter);

        adapter = new MessageAdapter(getContext(), messages, -1);
        recyclerView.setAdapter(adapter);

        if (messages.isEmpty()) {
            if(this.filter.getValue() != null && this.filter.getValue().equals("RECEIVED")) {
                showMessageState(3);
            } else {
                showMessageState(2);
            }
        } else {
            hideMessageState();
        }
    }

    private void showMessageState(final int mode) {
        // Needs the fragment's view, so this only works after onCreateView has returned.
        ViewGroup messagesContainer = getView().findViewById(R.id.rl_container_message);
        messagesContainer.setVisibility(View.VISIBLE);
        EmptyStateView.showEmptyState(this.getContext(), messagesContainer, mode);
    }

    private void hideMessageState() {
        ViewGroup messagesContainer = getView().findViewById(R.id.rl_container_message);
        messagesContainer.setVisibility(View.GONE);
    }

    /**
     * Created on first use and then reused, so every call in this fragment shares one cache.
     */
    private MessageCache getNotificationService() {
        if(notificationService == null) {
            notificationService = new MessageCache(getContext());
        }
        return notificationService;
    }

    @Subscribe
    public void appMessageDeleted(IdIndexPair pair) {
        // Any exception, such as an index outside the filtered list, reloads the whole filtered
        // list instead, even one thrown after deleteMessage has already run.
        try {
            Long messageId = pair.getId();
            getNotificationService().deleteMessage(messageId.longValue());

            // With an index of -1 the whole filtered list is reloaded. Otherwise only that row is
            // removed and animated out; for example, index 4 removes the fifth item and notifies
            // position 4.
            if (pair.getIndex() != -1) {
                messages.remove(pair.getIndex());
                adapter.notifyItemRemoved(pair.getIndex());
            } else {
                applyFilter(filter);
            }
        } catch(Exception e) {
            applyFilter(filter);
        }
    }

    @Subscribe
    public void appMessageView(IdIndexKey pair) {
        try {
            pair.getId();
            int messageIndex = pair.getIndex();

            if (messageIndex != -1) {
                // Simulates a tap on the row at that adapter position, so the row's own click
                // handling runs. findViewHolderForAdapterPosition returns null for a row that is
                // not laid out, and the resulting exception is caught below, so the event then has
                // no effect.
                recyclerView.findViewHolderForAdapterPosition(messageIndex).itemView.performClick();
            }
        } catch(Exception e) {
            //DO_NOTHING
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Events are received only while resumed; onPause unregisters to match, so each register
        // has one unregister.
        AppliteApplication.getEventBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppliteApplication.getEventBus().unregister(this);
    }
}
