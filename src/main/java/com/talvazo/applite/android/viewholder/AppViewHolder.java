/*
 * Holds the views of a full app row, including a notification badge count, for an adapter to fill
 * in. It registers itself for clicks and context menus, but both handlers do nothing.
 */
package com.talvazo.applite.android.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvazo.applite.android.R;

public class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

    public TextView title, type, category, badgeNotificationsCount;
    public ImageView logo;

    public AppViewHolder(View vItem) {
        super(vItem);
        title = (TextView) vItem.findViewById(R.id.as_title);
        type = (TextView) vItem.findViewById(R.id.as_type);
        logo = (ImageView) vItem.findViewById(R.id.app_logo_image);
        category = (TextView) vItem.findViewById(R.id.as_category);
        // The layout must contain badge_notifications_count; otherwise findViewById returns null
        // and this field stays null.
        badgeNotificationsCount = (TextView) vItem.findViewById(R.id.badge_notifications_count);

        vItem.setOnClickListener(this);
        vItem.setOnCreateContextMenuListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    }

    /**
     * Returns the RecyclerView item view, the same view that was passed to the constructor.
     */
    public View getItemView() {
        return itemView;
    }
}
