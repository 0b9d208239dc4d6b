/*
 * Callback for taps and long presses on a row, with its position.
 */
package com.talvazo.applite.android.listeners;

import android.view.View;

public interface ItemClickListener {
    public void onItemClick(View rowView, int position);
    public void onItemLongClick(View rowView, int position);
}
