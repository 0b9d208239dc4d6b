/*
 * Shows one notice board group as a vertical list. newInstance puts only the group id in the
 * arguments. onCreateView reloads the group's tree from ActionSetStore by that id and hands its
 * children to ActionListAdapter with the NEWS_BOARD style. Because only the id travels in the
 * Bundle, a recreated fragment reads the tree again from the store.
 */
package com.talvazo.applite.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.adapters.ActionListAdapter;
import com.talvazo.applite.android.enums.NavigationStyle;
import com.talvazo.applite.android.model.Action;
import com.talvazo.applite.android.storage.ActionSetStore;

/**
 * Shows the child actions of one NEWS_BOARD group as notice board cards.
 */
public class NoticeBoardFragment extends Fragment {

    /**
     * Required empty constructor; use newInstance so the group id argument is present.
     */
    public NoticeBoardFragment() {
    }

    /**
     * Only the group id is stored; the children are loaded from ActionSetStore in onCreateView.
     */
    public static NoticeBoardFragment newInstance(Action action) {
        NoticeBoardFragment fragment = new NoticeBoardFragment();
        Bundle args = new Bundle();
        // The action must have an id, because putLong takes a primitive and the Long returned by
        // getId is unboxed here.
        args.putLong("extras-action-group-id", action.getId());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_generic_actions, container, false);
        // A missing key reads as the default 0, and that value is passed to getActionTree as the
        // group id.
        Long groupId = getArguments().getLong("extras-action-group-id", 0);
        Action group = new ActionSetStore(getContext()).getActionTree(groupId);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recv_actions);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // When no tree is found for the id, no adapter is set and the list stays empty.
        if (group != null) {
            recyclerView.setAdapter(new ActionListAdapter(getContext(), group.getChildren(), NavigationStyle.NEWS_BOARD));
        }
        return view;
    }
}
