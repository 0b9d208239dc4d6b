/*
 * Builds a ListView adapter of actions drawn from an action set and renders each one as a row with
 * a title, a description and an icon glyph. The constructor filters the set's action relations
 * into the adapter's own list. getView then asks an ActionHandler chosen per action for the
 * description and label, passing the set id and a timestamp as its range bounds. getPosition is
 * routed through getActionPosition to the base class lookup.
 */
package com.talvazo.applite.android.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.action.launch.ActionHandler;
import com.talvazo.applite.android.action.launch.ActionHandlerFactory;
import com.talvazo.applite.android.model.Action;
import com.talvazo.applite.android.model.ActionSet;
import com.talvazo.applite.android.model.ActionSetAction;
import com.talvazo.applite.android.model.data.UrlData;
import com.talvazo.applite.android.enums.ActionType;

public class ActionArrayAdapter extends ArrayAdapter<Action> {

    private static final String TAG = ActionArrayAdapter.class.getSimpleName();

    private Context context;
    private long actionSetId;
    /**
     * Passed to each handler as the range end, with the set id as the range start.
     */
    private long actionSetTimestamp;

    public ActionArrayAdapter(Context context, int textViewResourceId, ActionSet actionSet, long actionSetTimestamp) {
        super(context, textViewResourceId);
        this.context = context;
        this.actionSetId = actionSet.getId();
        this.actionSetTimestamp = actionSetTimestamp;
        // A null or empty relation list leaves the adapter empty.
        if(actionSet.getActionRelations()!=null && actionSet.getActionRelations().size()>0) {
            for (ActionSetAction relation : actionSet.getActionRelations()) {
                Action a = relation.getAction();
                // Facebook, Twitter and LinkedIn actions are left out of the list entirely.
                if (!(a.getType() == ActionType.FACEBOOK || a.getType() == ActionType.TWITTER || a.getType() == ActionType.LINKEDIN)) {
                    // Skip YouTube links
                    if (a.getType() == ActionType.URL) {
                        UrlData urlData = (UrlData) a.getData();
                        if (urlData != null && urlData.getUrl() != null && urlData.getUrl().toLowerCase().contains("youtube.com"))
                            continue;
                    }
                    this.add(a);
                }
            }
        }
    }

    @Override
    public int getPosition(Action action) {
        return getActionPosition(action);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Reuses convertView when one is given; otherwise inflates without a parent, so no parent
        // layout params are applied.
        if (v == null) {
            LayoutInflater vi;
            vi = LayoutInflater.from(getContext());
            v = vi.inflate(R.layout.action_list_item, null);
        }
        final Action action = getItem(position);

        final TextView name = (TextView) v.findViewById(R.id.so_action_name);
        final TextView data = (TextView) v.findViewById(R.id.so_action_data);
        final TextView icon = (TextView) v.findViewById(R.id.so_action_icon);
        name.setText(action.getTitle());

        // A new handler is made on every call, so nothing carries over between rows.
        ActionHandler handler = ActionHandlerFactory.forAction(action);
        handler.setContext(context);
        handler.setRangeStart(actionSetId);
        handler.setRangeEnd(actionSetTimestamp);

        String description = null;
        try {
            description = handler.getDescription();
        } catch(Exception e){
            Log.e(TAG,"Exception while getting the data",e);
        }
        // A null description, including one from an exception, clears the data text so a
        // recycled row shows nothing stale.
        if (description != null) {
            data.setText(description);
        } else {
            data.setText("");
        }

        if (handler.getLabel() != null) {
            icon.setText(handler.getLabel());
        }
        final String fontPath = "fonts/flaticon.ttf";
        // The glyph font is loaded from assets on each getView call so the icon text renders as an
        // icon.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), fontPath);
        icon.setTypeface(tf);
        return v;

    }

    /**
     * Calls the base implementation directly, so the getPosition override above does not recurse.
     * The base lookup returns the index of the first equal item, or -1.
     */
    public int getActionPosition(Action action) {
        return super.getPosition(action);
    }
}
