/*
 * Displays a list of actions in a RecyclerView, choosing a holder layout for each row from the
 * action's type. getItemViewType maps the type to a span value through ViewHolderFactory. That
 * same number returns to onCreateViewHolder as the view type, where the factory builds the holder
 * with the navigation style. Binding hands the adapter's context and the action to the holder, and
 * recycling clears its long-click listener.
 */
package com.talvazo.applite.android.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.talvazo.applite.android.model.Action;
import com.talvazo.applite.android.enums.NavigationStyle;
import com.talvazo.applite.android.viewholder.DataViewHolder;
import com.talvazo.applite.android.viewholder.ViewHolderFactory;

import java.util.List;

public class ActionListAdapter extends RecyclerView.Adapter<DataViewHolder> {
    private List<Action> actions;
    private Context context;
    /**
     * Stays null when the two-argument constructor is used, and is passed to the factory as it is.
     */
    private NavigationStyle navigationStyle;

    public ActionListAdapter(Context context, List<Action> actions) {
        this.actions = actions;
        this.context = context;
    }

    public ActionListAdapter(Context context, List<Action> actions, NavigationStyle navigationStyle) {
        this.actions = actions;
        this.context = context;
        this.navigationStyle = navigationStyle;
    }

    @Override
    public void onBindViewHolder(DataViewHolder appViewHolder, int i) {
        bindAction(appViewHolder, i);
    }

    @Override
    public DataViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onViewRecycled(DataViewHolder holder) {
        recycleAction(holder);
    }

    public DataViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolderFactory.createViewHolder(parent,viewType,navigationStyle);
    }

    public void bindAction(final DataViewHolder viewHolder, int position) {
        final Action action = actions.get(position);
        viewHolder.bind(context,action);
    }

    @Override
    public int getItemCount() {
        return actions.size();
    }

    /**
     * The span doubles as the view type, so actions with equal spans share recycled holders.
     */
    @Override
    public int getItemViewType(int position) {
        Action a = actions.get(position);
        int span = ViewHolderFactory.getSpanForAction(a.getType());
       return span;
    }

    public void recycleAction(DataViewHolder holder) {
        // Drops the long-click listener so a recycled holder keeps no handler bound to its
        // previous action.
        holder.itemView.setOnLongClickListener(null);
        super.onViewRecycled(holder);
    }

}
