package com.talvazo.applite.android.listeners;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.Toast;

import com.talvazo.applite.android.action.launch.ActionHandler;
import com.talvazo.applite.android.action.launch.ActionHandlerFactory;
import com.talvazo.applite.android.adapters.ActionArrayAdapter;
import com.talvazo.applite.android.model.Action;

/**
 * Class for launching actions. An onClickListener for actions.
 *
 */
public class ActionItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Used as the log tag for every message this listener writes.
     */
    private static final String tag = ActionItemClickListener.class.getSimpleName();

    private Context context;
    private long actionSetId;
    private long analyticsId;

    /**
     * Must run before the first click, since until then context is null and both ids are 0. Note
     * the parameter order: actionSetId comes first.
     */
    public void setup(Context context, long actionSetId, long analyticsId) {
        this.context = context;
        this.actionSetId = actionSetId;
        this.analyticsId = analyticsId;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The list's adapter must be a HeaderViewListAdapter wrapping an ActionArrayAdapter, or
        // these casts throw ClassCastException.
        ActionArrayAdapter adapter = ((ActionArrayAdapter)((HeaderViewListAdapter) adapterView.getAdapter()).getWrappedAdapter());
        Action action;
        // The list has a header row at position 0
        if ((position - 1) != -1)
            action = adapter.getItem(position - 1);
        else
            return;

        try {
            Log.d(tag, "OnItemClick(). Invoking ActionHandler.");
            ActionHandler actionHandler = ActionHandlerFactory.forAction(action);
            actionHandler.setContext(context);
            // actionSetId becomes the range start and analyticsId the range end.
            actionHandler.setRangeStart(actionSetId);
            actionHandler.setRangeEnd(analyticsId);
            actionHandler.logAction();
        } catch (Exception e){
            Log.e(tag, "Exception", e);
            Toast toast = Toast.makeText(context, "Unable to process your request. Please re-launch.", Toast.LENGTH_LONG);
            toast.show();
        }
    }


}
