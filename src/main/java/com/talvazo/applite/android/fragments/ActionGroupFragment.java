/*
 * Shows the children of one action as a vertical list. newInstance puts the group's id into the
 * fragment arguments, and onCreateView reads it back. It then loads that action's tree from
 * ActionSetStore and hands the children to an ActionListAdapter on the RecyclerView. The
 * RecyclerView is also registered for context menus.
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

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.adapters.ActionListAdapter;
import com.talvazo.applite.android.model.Action;
import com.talvazo.applite.android.storage.ActionSetStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionGroupFragment extends Fragment {

  private RecyclerView recyclerView;

  protected JSONObject jsonData = null;

  protected long lastClickedId = 0;

  protected long lastOpenedId = 0;

  private ActionListAdapter adapter;

  private List<Action> children = new ArrayList<Action>();

  public ActionGroupFragment() {
  }

  public static ActionGroupFragment newInstance(final Action action) {
    final ActionGroupFragment fragment = new ActionGroupFragment();
    final Bundle args = new Bundle();
    // Keeping the id in the arguments lets the framework rebuild the fragment for the same group;
    // onCreateView reads it back under the same key.
    args.putLong("extras-action-group-id", action.getId());
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(final LayoutInflater inflater,
      final ViewGroup container, final Bundle savedInstanceState) {

    final View view = inflater.inflate(R.layout.frg_generic_actions, container,
        false);
    // Falls back to 0 when no id argument was stored, for example when the fragment was built with
    // the no-argument constructor instead of newInstance.
    final Long groupId = getArguments().getLong("extras-action-group-id", 0);
    final Action action = new ActionSetStore(getContext())
        .getActionTree(groupId);
    recyclerView = (RecyclerView) view.findViewById(
        R.id.recv_actions);

    final LinearLayoutManager layoutManager = new LinearLayoutManager(
        getContext());
    // LinearLayoutManager with its defaults lays the actions out as a single vertical column.
    recyclerView.setLayoutManager(layoutManager);
    // A JSONException while reading the children is only printed, and the view is returned with no
    // adapter, so the list stays empty.
    try {
      showActions(action);
    } catch (final JSONException e) {
      e.printStackTrace();
    }
    return view;
  }

  private void showActions(final Action action) throws JSONException {
    // The field is replaced by the action's own child list, and the adapter is given that same
    // list.
    children = action.getChildren();
    adapter = new ActionListAdapter(getContext(), children, null);
    recyclerView.setAdapter(adapter);
    // Long presses on list rows can now open a context menu for this fragment.
    registerForContextMenu(recyclerView);
  }

  @Override
  public void onAttach(final Context context) {
    super.onAttach(context);
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }
}
