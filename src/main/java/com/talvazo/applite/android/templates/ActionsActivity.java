/*
 * Builds one screen from an action-set JSON string passed in the starting Intent. onCreate adds
 * the header row and its optional click hook, then calls loadActions. loadActions parses the set,
 * fills the header texts, gives the list a new adapter and item listener, and rebuilds the
 * header's button panel. actionSet is replaced only when a load succeeds; it is protected, so
 * subclasses see the latest loaded set. A failure during the first load is logged and shown as a
 * toast, leaving whatever part of the screen was built before it.
 */
package com.talvazo.applite.android.templates;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.action.launch.ActionHandler;
import com.talvazo.applite.android.action.launch.ActionHandlerFactory;
import com.talvazo.applite.android.adapters.ActionArrayAdapter;
import com.talvazo.applite.android.listeners.ActionClickListener;
import com.talvazo.applite.android.listeners.ActionItemClickListener;
import com.talvazo.applite.android.model.Action;
import com.talvazo.applite.android.model.ActionSet;
import com.talvazo.applite.android.model.ActionSetAction;
import com.talvazo.applite.android.util.ActionJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the action set passed as a JSON string in the "response" extra: a header row with the
 * title, the description and a button per action the list leaves out (social ones), then the
 * actions. Subclasses swap the listeners through the create* hooks.
 */
public class ActionsActivity extends Activity {
    private static final String TAG = ActionsActivity.class.getSimpleName();

    protected ActionSet actionSet;
    private ListView listView;
    private View header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actions);

        listView = (ListView) findViewById(R.id.lv_actions);
        // Inflated with the list as parent but not attached, so the header gets layout params that
        // suit a ListView row; addHeaderView then attaches it.
        header = getLayoutInflater().inflate(R.layout.li_actions_header, listView, false);
        // The header is row 0, so the list's adapter becomes a HeaderViewListAdapter.
        listView.addHeaderView(header);
        // The base hook returns null, so the header row gets no click handler; a subclass that
        // returns a listener makes the whole header tappable.
        View.OnClickListener headerListener = createClickListener();
        if (headerListener != null) {
            header.setOnClickListener(headerListener);
        }

        try {
            // getStringExtra returns null when the extra is missing, and JSONObject throws on
            // null, so that case also ends in the catch below.
            loadActions(new JSONObject(getIntent().getStringExtra("response")));
        } catch (Exception ex) {
            // Catches Exception rather than only JSONException, so parse errors, a missing extra
            // and failures inside loadActions all end up here.
            Log.e(TAG, "Exception in loading Actions", ex);
            Toast.makeText(getApplicationContext(), "Unable to fetch the actions", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows a server answer of the form {"actionSet":{...},"analytics":{"id":n}}; the edit dialogs
     * call it again with the answer to an edit.
     */
    public void loadActions(JSONObject response) throws JSONException {
        // The object is turned back into text because ActionJsonParser parses strings; the same
        // string feeds both the set and the analytics id.
        String json = response.toString();
        ActionSet loaded = ActionJsonParser.parseActionSet(json);
        // The throw comes before actionSet or any view is touched, so a failed reload keeps the
        // set and screen shown before it.
        if (loaded == null) {
            throw new JSONException("No actionSet in the response");
        }
        actionSet = loaded;
        // For {"analytics":{"id":42}} this yields 42; the result when that key is missing is
        // decided inside ActionJsonParser.
        long analyticsId = ActionJsonParser.parseAnalyticsId(json);

        setTitle(actionSet.getTitle());
        ((TextView) header.findViewById(R.id.tv_actions_title)).setText(actionSet.getTitle());
        ((TextView) header.findViewById(R.id.tv_actions_description)).setText(actionSet.getDescription());

        // A new adapter is built on every load; the same analyticsId goes to both the adapter and
        // the item listener.
        ActionArrayAdapter adapter = new ActionArrayAdapter(this, R.layout.action_list_item, actionSet, analyticsId);
        ActionItemClickListener itemListener = createItemClickListener();
        // A fresh listener is set up with this load's set id and analytics id, so taps after a
        // reload report the new set.
        itemListener.setup(this, actionSet.getId(), analyticsId);
        // Because the header is row 0, positions passed to this listener are one higher than the
        // adapter's own positions.
        listView.setOnItemClickListener(itemListener);
        listView.setAdapter(adapter);

        LinearLayout panel = (LinearLayout) header.findViewById(R.id.ll_actions_header_panel);
        // The panel is cleared first, so a reload does not add a second row of buttons after the
        // first.
        panel.removeAllViews();
        // With no relations the panel stays empty; the title, description and list are already set
        // by this point.
        if (actionSet.getActionRelations() == null) {
            return;
        }
        // Loaded once per call and shared by all buttons, so each handler's label is drawn in this
        // font.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/flaticon.ttf");
        for (ActionSetAction relation : actionSet.getActionRelations()) {
            Action action = relation.getAction();
            // A position of 0 or more means the action is already a list row and gets no button.
            // For example, with relations A, B and C where only B is absent from the adapter, one
            // button is made, for B.
            if (adapter.getActionPosition(action) >= 0) {
                continue;
            }
            // The handler is used only to supply the button label; the click itself goes through
            // the listener.
            ActionHandler handler = ActionHandlerFactory.forAction(action);
            handler.setContext(this);
            // A new listener per button, each bound to its own action by setup.
            ActionClickListener listener = createHeaderButtonListener();
            listener.setup(this, action);

            Button button = new Button(this);
            button.setTypeface(font);
            button.setText(handler.getLabel());
            button.setOnClickListener(listener);
            panel.addView(button);
        }
    }

    /**
     * Listener of each header panel button; it runs the button's action.
     */
    protected ActionClickListener createHeaderButtonListener() {
        // Called once per panel button on every load; setup then binds each returned instance to
        // one action.
        return new ActionClickListener();
    }

    /**
     * Listener of the action rows; it runs the tapped action.
     */
    protected ActionItemClickListener createItemClickListener() {
        // Called on each loadActions, and setup is applied after it returns, so an override only
        // has to construct its listener.
        return new ActionItemClickListener();
    }

    /**
     * Listener of a tap on the header row; none here.
     */
    protected View.OnClickListener createClickListener() {
        // Called once in onCreate, before the first load; a non-null result is set on the header
        // view.
        return null;
    }
}
