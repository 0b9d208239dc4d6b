/*
 * Runs an Action when a view is clicked. ActionHandlerFactory picks the handler for the action,
 * which is then given the context and told to logAction. setup must supply the context and action
 * before the first click. Any exception on the way is logged and shown as a long toast rather than
 * passed up to the caller.
 */
package com.talvazo.applite.android.listeners;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.talvazo.applite.android.action.launch.ActionHandler;
import com.talvazo.applite.android.action.launch.ActionHandlerFactory;
import com.talvazo.applite.android.model.Action;

public class ActionClickListener implements View.OnClickListener {

    private static final String tag = ActionClickListener.class.getSimpleName();

    private Context context;
    private Action action;

    public void setup(Context context, Action action) {
        this.context = context;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        try {
            Log.d(tag, "SmartAction OnItemClick(). Invoking ActionHandler.");
            ActionHandler actionHandler = ActionHandlerFactory.forAction(action);
            actionHandler.setContext(context);
            actionHandler.logAction();
        } catch (Exception e){
            Log.e(tag, "Exception", e);
            Toast toast = Toast.makeText(context, "Unable to process your request. Please re-launch.", Toast.LENGTH_LONG);
            toast.show();
        }
    }
}
