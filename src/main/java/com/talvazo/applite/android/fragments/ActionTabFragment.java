/*
 * Shows one tab of an action set as a list of actions. newInstance stores the tab index and the
 * set id as arguments. onCreateView reloads the set from ActionSetStore by that id, then
 * bindActions picks the set's relation at the tab index, loads that action's subtree and gives its
 * children to an ActionListAdapter on the RecyclerView. Binding has to come after the RecyclerView
 * is looked up, because bindActions sets the adapter on it.
 */
package com.talvazo.applite.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.adapters.ActionListAdapter;
import com.talvazo.applite.android.model.Action;
import com.talvazo.applite.android.model.ActionSet;
import com.talvazo.applite.android.model.ActionSetAction;
import com.talvazo.applite.android.storage.ActionSetStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionTabFragment extends Fragment {

    TextView titleView;

    private RecyclerView recyclerView;
    private ActionListAdapter adapter;
    /**
     * Replaced as a whole in bindActions; the empty list from the constructor only stands until
     * the view is created.
     */
    private List<Action> actions;
    protected JSONObject data = null;
    /**
     * This tab's own set, read back from storage by the id in the arguments.
     */
    protected ActionSet actionSet;

    protected long stateId = 0;
    protected long stateTime = 0;

    public ActionTabFragment() {
        actions = new ArrayList<>();
    }

    /**
     * page is used as an index into the set's action relations, so it must be below that list's
     * size or bindActions throws IndexOutOfBoundsException when the view is created.
     */
    public static ActionTabFragment newInstance(int page, ActionSet actionSet) {
        ActionTabFragment actionTabFragment = new ActionTabFragment();
        Bundle args = new Bundle();
        // The tab index and the set's id go into the arguments, which the framework keeps when it
        // recreates the fragment.
        args.putInt("position", page);
        args.putLong("appliteId", actionSet.getId());
        actionTabFragment.setArguments(args);
        return actionTabFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_sliding_tab, container, false);

        titleView = view.findViewById(R.id.tv_title);

        Bundle bundle = this.getArguments();

        if (bundle != null) {
            int position = bundle.getInt("position");
            titleView.setText(position + "position");
            // The full set tree is read from storage each time the view is created, using only the
            // id from the arguments.
            actionSet = new ActionSetStore(getContext()).getActionSetTree(bundle.getLong("appliteId"));
        }

        recyclerView = view.findViewById(R.id.recv_actions);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        // Only a JSONException from binding is caught and logged; the view is still returned, with
        // no adapter on the list.
        try {
            bindActions(actionSet);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        return view;
    }

    private void bindActions(ActionSet actionSet) throws JSONException {
        List<ActionSetAction> actionRelations;
        Bundle bundle = this.getArguments();
        int position = 0;

        if (bundle != null) {
            position = bundle.getInt("position");
        }

        actionRelations = actionSet.getActionRelations();

        // For example, position 2 selects the third relation of the set, so each tab maps to one
        // top-level action.
        ActionSetAction relation = actionRelations.get(position);
        // A stored set holds its top-level actions only, so the tab's children are read from
        // storage, as the sibling group fragments do.
        this.actions = new ActionSetStore(getContext()).getActionTree(relation.getAction().getId()).getChildren();

        adapter = new ActionListAdapter(getContext(), this.actions);
        recyclerView.setAdapter(adapter);

        // A long press on the list then raises a context menu through the fragment's context menu
        // callbacks.
        registerForContextMenu(recyclerView);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


}
