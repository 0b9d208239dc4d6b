/*
 * Callback for a selected view together with its position.
 */
package com.talvazo.applite.android.listeners;

import android.view.View;

public interface ItemSelectionListener {
    public void onItemSelected(View view, int position);
}
