/*
 * Gives the shared actions screen an editing mode by overriding three listener factory methods of
 * ActionsActivity. The header button and list items get edit-mode listeners. The general click
 * listener opens a details dialog for the action set the activity holds in the inherited actionSet
 * field, using this activity as the dialog's context.
 */
package com.talvazo.applite.android;

import android.app.FragmentManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.talvazo.applite.android.action.dialog.ActionSetEditDialog;
import com.talvazo.applite.android.listeners.ActionClickListener;
import com.talvazo.applite.android.listeners.ActionEditClickListener;
import com.talvazo.applite.android.listeners.ActionEditItemClickListener;
import com.talvazo.applite.android.listeners.ActionItemClickListener;
import com.talvazo.applite.android.templates.ActionsActivity;

public class ActionsEditActivity extends ActionsActivity {
    private static final String logTag = ActionsEditActivity.class.getSimpleName();
    
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Log.d(logTag, "Editing actions");
        
    }
    
    @Override protected ActionClickListener createHeaderButtonListener() {
        return new ActionEditClickListener();
    }
    
    @Override protected ActionItemClickListener createItemClickListener() {
        return new ActionEditItemClickListener();
    }
    
    /**
     * Each click builds a new ActionSetEditDialog, gives it this activity and the current action
     * set, then shows it through the platform fragment manager under the tag "Edit Details". Any
     * exception raised while building or showing it is caught and dropped, so the click then does
     * nothing.
     */
    @Override protected View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            
            @Override public void onClick(View v) {
                try {
                    String title = actionSet.getTitle();
                    
                    FragmentManager fm = getFragmentManager();
                    ActionSetEditDialog actionSetEditDialog = new ActionSetEditDialog();
                    actionSetEditDialog.setContext(ActionsEditActivity.this);
                    actionSetEditDialog.setActionSet(actionSet);
                    actionSetEditDialog.show(fm, "Edit Details");
                }
                catch (Exception ex) {
                }
            }
        };
    }
    

}
