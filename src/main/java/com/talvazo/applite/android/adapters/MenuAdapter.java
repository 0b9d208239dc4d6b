/*
 * Renders actions as menu entries in a RecyclerView, picking the row layout from a style code
 * given at construction. Each holder it creates gets a reference to this adapter. Binding writes
 * the action title, and the first entry asks for focus.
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

public class MenuAdapter extends RecyclerView.Adapter<MenuViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<Action> actions = Collections.emptyList();
    /**
     * Holds the most recently inflated row view and is overwritten by each new holder.
     */
    private View focusView;
    private int menuStyle;

    public MenuAdapter(Context context, List<Action> actions,int menuStyle){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.actions = actions;
        this.menuStyle = menuStyle;

    }


    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(final MenuViewHolder menuViewHolder, int i) {
        bindMenuItem(menuViewHolder,i);
    }

    public MenuViewHolder inflateViewHolder(ViewGroup viewGroup, int i){
        // 1: horizontal scroll menu, 2: overlay menu
        if(menuStyle == 1) {
            focusView = inflater.inflate(R.layout.li_menu_hscroll, viewGroup, false);
        }
        else if(menuStyle == 2){
            focusView = inflater.inflate(R.layout.li_menu_overlay, viewGroup, false);
        }
        else{
            // Any code other than 1 or 2 also gets the overlay layout.
            focusView = inflater.inflate(R.layout.li_menu_overlay, viewGroup, false);
        }
        MenuViewHolder holder = new MenuViewHolder(this,focusView);
        return holder;
    }

    public void bindMenuItem(final MenuViewHolder menuViewHolder,int i){
        Action action = actions.get(i);
        // Sets the title, then requests focus when binding position 0. This happens again each
        // time that row is rebound.
        menuViewHolder.titleView.setText(action.getTitle());
        // Set the focus to first view
        if(i == 0)
            menuViewHolder.itemView.requestFocus();
    }

    @Override
    public int getItemCount() {
        return actions.size();
    }
}
