/*
 * Holds the title and icon views of one menu row, found by id, and a reference to its MenuAdapter.
 */
package com.talvazo.applite.android.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvazo.applite.android.R;

class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final MenuAdapter adapter;
    TextView titleView;
    ImageView iconView;
    public MenuViewHolder(MenuAdapter adapter,View itemView) {
        super(itemView);
        this.adapter = adapter;
        titleView = (TextView) itemView.findViewById(R.id.title);
        iconView = (ImageView) itemView.findViewById(R.id.imageView4);
    }

    @Override
    public void onClick(View v) {
        // Shows a long "Item clicked" toast using the clicked view's context, for whatever view
        // this listener is set on.
        Toast.makeText(v.getContext(), "Item clicked", Toast.LENGTH_LONG).show();
    }
}
