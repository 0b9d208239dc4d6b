/*
 * Opens an edit dialog for an Action on click instead of running it, using ActionDialogFactory and
 * the activity's fragment manager under the tag "Edit". It keeps its own context and action, since
 * the parent's fields are private, and its setup does not call the parent's. The context given to
 * setup has to be an Activity because onClick casts it. A failed cast, or any other exception, is
 * caught, logged and shown as a toast.
 */
package com.talvazo.applite.android.listeners;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.talvazo.applite.android.action.dialog.ActionDialogFactory;
import com.talvazo.applite.android.model.Action;

public class ActionEditClickListener extends ActionClickListener {

    private static final String editTag = ActionEditClickListener.class.getSimpleName();

    private Context editContext;
    private Action editAction;

    @Override
    public void setup(Context context, Action action) {
        this.editContext = context;
        this.editAction = action;
    }

    @Override
    public void onClick(View view) {
        try {
            Log.d(editTag, "OnItemClick(). Invoking ActionEditHandler.");
            ActionDialogFactory.create(editContext, editAction).show(((Activity) editContext).getFragmentManager(), "Edit");
        } catch (Exception e) {
            Log.e(editTag, "Exception", e);
            Toast toast = Toast.makeText(editContext, "Unable to process your request. Please re-launch.", Toast.LENGTH_LONG);
            toast.show();
        }
    }
}
