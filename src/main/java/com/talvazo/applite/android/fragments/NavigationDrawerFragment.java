/*
 * Hosts the navigation drawer menu. onCreateView builds a RecyclerView with dividers, a vertical
 * layout and a row-touch listener, and setupDrawer later supplies the list of Actions through a
 * NavDrawerAdapter and ties a drawer toggle to the host's DrawerLayout and Toolbar. A tapped row
 * goes to the ItemSelectionListener given to setOnItemClickListener, and then the drawer closes.
 * setupDrawer needs the view already created, since it sets the adapter on recyclerView. Both
 * setOnItemClickListener and setupDrawer must run before the first tap, because the tap handler
 * uses itemClickListener, drawerLayout and drawerAnchor.
 */
package com.talvazo.applite.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.bumptech.glide.Glide;
import com.talvazo.applite.android.R;
import com.talvazo.applite.android.adapters.NavDrawerAdapter;
import com.talvazo.applite.android.extended.DividerItemDecoration;
import com.talvazo.applite.android.listeners.ItemClickListener;
import com.talvazo.applite.android.listeners.ItemSelectionListener;
import com.talvazo.applite.android.listeners.RecyclerItemTouchListener;
import com.talvazo.applite.android.model.Action;

import java.util.List;

public class NavigationDrawerFragment extends Fragment {
    private static String tag = NavigationDrawerFragment.class.getSimpleName();
    private RecyclerView recyclerView;

    /**
     * Both are assigned only in setupDrawer; drawerAnchor is the drawer view passed to closeDrawer
     * after a tap.
     */
    DrawerLayout drawerLayout;
    View drawerAnchor;

    private NavDrawerAdapter adapter;
    ItemSelectionListener itemClickListener;
    ActionBarDrawerToggle drawerToggle;

    private List<Action> actions;
    private String profileImageUrl;

    public void setOnItemClickListener(ItemSelectionListener callback) {
        this.itemClickListener = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_navigation_drawer, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_navigation_drawer_menu);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity().getApplicationContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(getActivity(), recyclerView, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position is the row's position as RecyclerItemTouchListener reports it, so it
                // indexes the actions list given to the adapter.
                itemClickListener.onItemSelected(view, position);
                drawerLayout.closeDrawer(drawerAnchor);
            }
            // Long presses on drawer rows do nothing.
            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        return view;
    }

    /**
     * anchorId is looked up in the activity's views, not this fragment's, so it must name a view
     * in the activity layout. Each call builds a new adapter, so calling again with another list
     * replaces the menu.
     */
    public void setupDrawer(int anchorId, final DrawerLayout drawerLayout, final Toolbar actionBar, List<Action> actions) {
        // Set up the data source
        this.actions = actions;
        this.adapter = new NavDrawerAdapter(getActivity(), actions);
        recyclerView.setAdapter(adapter);

        this.drawerAnchor = getActivity().findViewById(anchorId);
        this.drawerLayout = drawerLayout;

        // Set drawer toggle
        drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, actionBar, R.string.drawer_open, R.string.drawer_close) {
            // Callback for when drawer is opened
            @Override
            public void onDrawerOpened(View drawer) {
                super.onDrawerOpened(drawer);
                // Rebuilding the options menu on open and close lets the activity show menu items
                // that match the drawer state.
                getActivity().invalidateOptionsMenu();
            }
            // callback for when drawer is closed
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
            }
            @Override public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Fades the toolbar with the slide. slideOffset runs from 0 when closed to 1 when
                // open, so alpha goes from 1 down to 0.5; half open, 0.5 gives 0.75.
                actionBar.setAlpha(1 - slideOffset / 2);
            }
        };
        this.drawerLayout.setDrawerListener(drawerToggle);
        // syncState is posted so it runs after the pending layout pass, letting the toggle icon
        // match the drawer's state at that point.
        this.drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });
    }

    public void setProfileImage(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
        // A null url leaves the current image unchanged. Otherwise getView() must already exist,
        // so call this only after onCreateView.
        if(profileImageUrl != null) {
            final ImageButton imageButton = (ImageButton) getView().findViewById(R.id.img_profile_org);
            Glide.with(getContext())
                    .load(profileImageUrl)
                    .into(imageButton);
        }
    }



}
