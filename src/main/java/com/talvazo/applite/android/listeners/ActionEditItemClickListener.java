/*
 * Opens an edit dialog for the tapped Action in a list instead of launching it. The list's adapter
 * must be a HeaderViewListAdapter wrapping an ActionArrayAdapter with one header row on top. setup
 * runs the parent's setup and also keeps the context, which must be an Activity so its fragment
 * manager can show the dialog.
 */
package com.talvazo.applite.android.listeners;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.Toast;

import com.talvazo.applite.android.action.dialog.ActionDialogFactory;
import com.talvazo.applite.android.adapters.ActionArrayAdapter;
import com.talvazo.applite.android.model.Action;

/**
 * Class for an onClickListener for edit actions.
 *
 */
public class ActionEditItemClickListener extends ActionItemClickListener {

    private static final String editTag = ActionEditItemClickListener.class.getSimpleName();

    private Context editContext;

    @Override
    public void setup(Context context, long actionSetId, long analyticsId) {
        super.setup(context, actionSetId, analyticsId);
        this.editContext = context;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // These casts run before the try block, so an adapter of another shape throws
        // ClassCastException out of onItemClick instead of showing the toast.
        ActionArrayAdapter adapter = ((ActionArrayAdapter)((HeaderViewListAdapter) adapterView.getAdapter()).getWrappedAdapter());
        // Rows are shifted by the header: list position 3 maps to adapter item 2, and position 0
        // returns without opening anything.
        Action action;
        // The list has a header row at position 0
        if ((position - 1) != -1)
            action = adapter.getItem(position - 1);
        else
            return;

        try {
            Log.d(editTag, "OnItemClick(). Invoking ActionEditHandler.");
            // A context that is not an Activity fails this cast and falls into the catch, which
            // logs it and shows the toast.
            ActionDialogFactory.create(editContext, action).show(((Activity) editContext).getFragmentManager(),"Edit");
        } catch (Exception e){
            Log.e(editTag, "Exception", e);
            Toast toast = Toast.makeText(editContext, "Unable to process your request. Please re-launch.", Toast.LENGTH_LONG);
            toast.show();
        }
    }


}
