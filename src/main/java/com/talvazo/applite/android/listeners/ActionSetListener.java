/*
 * Callback for reporting which ActionSet was picked.
 */
package com.talvazo.applite.android.listeners;

import com.talvazo.applite.android.model.ActionSet;

public interface ActionSetListener {
    public void onActionSetSelected(ActionSet actionSet);

}
