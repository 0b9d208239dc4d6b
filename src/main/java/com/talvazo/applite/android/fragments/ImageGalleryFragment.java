/*
 * Fragment for an image gallery group: a fixed two-column grid whose items are the group's child
 * actions, shown through ActionAdapter. Only the group id travels in the arguments. The group and
 * its children are read fresh from ActionSetStore each time the view is created.
 */
package com.talvazo.applite.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.adapters.ActionAdapter;
import com.talvazo.applite.android.model.Action;
import com.talvazo.applite.android.storage.ActionSetStore;

/**
 * Shows the image actions of one IMAGE_GALLERY group in a two-column grid. A tap runs the image's
 * own action.
 */
public class ImageGalleryFragment extends Fragment {

    public ImageGalleryFragment() {
    }

    /**
     * Only the group id is stored; the children are loaded from ActionSetStore in onCreateView.
     */
    public static ImageGalleryFragment newInstance(Action action) {
        ImageGalleryFragment fragment = new ImageGalleryFragment();
        Bundle args = new Bundle();
        // Storing the id rather than the action means a recreated fragment re-reads the group from
        // the store.
        args.putLong("extras-action-group-id", action.getId());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_generic_actions, container, false);
        // A missing id reads as 0.
        Long groupId = getArguments().getLong("extras-action-group-id", 0);
        // Builds the group with its children from the local store.
        Action group = new ActionSetStore(getContext()).getActionTree(groupId);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recv_actions);
        // Always two columns, whatever the width.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // When no group is found, the grid gets no adapter and stays empty.
        if (group != null) {
            recyclerView.setAdapter(new ActionAdapter(getContext(), group.getChildren()));
        }
        return view;
    }
}
