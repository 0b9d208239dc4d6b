/*
 * Base holder for action rows. bind asks ActionHandlerFactory for the handler that matches the
 * action and hands it the context, and a tap on the row calls that handler's logAction. Subclasses
 * call bind through super so the handler exists before they read it with getActionHandler.
 */
package com.talvazo.applite.android.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.View;

import com.talvazo.applite.android.action.launch.ActionHandler;
import com.talvazo.applite.android.action.launch.ActionHandlerFactory;
import com.talvazo.applite.android.model.Action;

public class ActionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

    /**
     * Replaced on every bind, because RecyclerView reuses a holder for other actions.
     */
    private ActionHandler actionHandler;
    private View view;

    public ActionViewHolder(View view) {
        super(view);
        this.view = view;
        view.setOnClickListener(this);
        view.setOnCreateContextMenuListener(this);
    }

    public void bind(Context context, Action action) {
        actionHandler = ActionHandlerFactory.forAction(action);
        actionHandler.setContext(context);
    }

    public ActionHandler getActionHandler() {
        return actionHandler;
    }

    @Override
    public void onClick(View v) {
        // Any exception from logAction is caught here, including the one raised when a tap arrives
        // before bind has set a handler.
        try {
            actionHandler.logAction();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    }
}
