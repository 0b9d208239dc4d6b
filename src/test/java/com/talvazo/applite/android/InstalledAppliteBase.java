/*
 * Base for tests of installed applites, with helpers over the app's own views. row loads an action
 * tree from the store and runs it through ActionListAdapter to get the row the app would show.
 * shown lays a view tree out at a fixed phone size, running the paused main looper between passes,
 * then collects its text. find walks a view tree for the first view of a type.
 */
package com.talvazo.applite.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvazo.applite.android.adapters.ActionListAdapter;
import com.talvazo.applite.android.storage.ActionSetStore;
import com.talvazo.applite.android.viewholder.DataViewHolder;

import java.util.Collections;

/** Installs applites as the app does: the server's actionSet reply, parsed and stored by the app's own code. */
public abstract class InstalledAppliteBase extends AppTestBase {

    /** The row the app's ActionListAdapter makes in the screen for the stored action. */
    protected DataViewHolder row(Activity screen, long actionId) {
        // A one-item list holding the stored tree, so adapter position 0 is that action.
        ActionListAdapter adapter = new ActionListAdapter(screen, Collections.singletonList(new ActionSetStore(context).getActionTree(actionId)));
        // The FrameLayout is only a parent for inflation; the view type comes from position 0 so
        // the holder matches the bound item.
        DataViewHolder row = adapter.createViewHolder(new FrameLayout(screen), adapter.getItemViewType(0));
        // Binding fills the holder's views; an unbound holder would show only the layout's
        // defaults.
        adapter.bindViewHolder(row, 0);
        return row;
    }

    /** Lays the screen out (the paused looper runs no frames) and returns what it shows. */
    protected static String shown(Activity activity) {
        return shown(activity.getWindow().getDecorView());
    }

    protected static String shown(View root) {
        // Two passes: idling after the first layout runs posted work that can change content, and
        // the second pass lays out what it changed.
        for (int i = 0; i < 2; i++) {
            // Exact 1080 by 1920 pixel specs, so sizes do not depend on the host or the test's
            // screen qualifiers.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return texts(root);
    }

    /**
     * Depth-first in child order, starting with the root itself; returns null when no view of the
     * type is found.
     */
    protected static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }
}
