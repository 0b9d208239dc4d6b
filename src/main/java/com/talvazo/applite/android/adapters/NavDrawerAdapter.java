/*
 * Fills a navigation drawer list with action titles, one li_nav_drawer row per action. Each holder
 * is created with a reference to this adapter and is bound with only the title of the action at
 * its position.
 */
package com.talvazo.applite.android.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.model.Action;

import java.util.Collections;
import java.util.List;

public class NavDrawerAdapter extends RecyclerView.Adapter<NavDrawerViewHolder>{
    private LayoutInflater inflater;
    private Context context;
/**
 * Starts as an empty list and is replaced by the constructor argument. It is package-visible and
 * read on each count and bind.
 */
List<Action> actions = Collections.emptyList();
    public NavDrawerAdapter(Context context,List<Action> actions){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.actions = actions;
    }


    @Override
    public NavDrawerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup,i);
    }

    @Override
    public void onBindViewHolder(final NavDrawerViewHolder navDrawerViewHolder, int i) {
        bindNavItem(navDrawerViewHolder,i );

    }

    public NavDrawerViewHolder inflateViewHolder(ViewGroup viewGroup, int i){
       // Inflates against the parent without attaching, so the RecyclerView adds the view itself.
       View v = inflater.inflate(R.layout.li_nav_drawer,viewGroup,false);
        NavDrawerViewHolder holder = new NavDrawerViewHolder(this,v);
        return holder;
    }

    public void bindNavItem(final NavDrawerViewHolder navDrawerViewHolder, int i){
        Action a = actions.get(i);
        navDrawerViewHolder.titleView.setText(a.getTitle());
    }

    @Override
    public int getItemCount() {
        return actions.size();
   }
}
