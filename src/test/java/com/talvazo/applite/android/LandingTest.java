/*
 * Tests of the landing screen: start-up import of the defaults, footer tabs, exit on back, and app
 * search. defaults parses the bundled asset with the app's parser, installDefaults saves those
 * sets, and the other tests reuse both. Each test starts LandingActivity with the package's launch
 * intent and then flushes the main looper. Only after that do the tests read the current tab
 * fragment, its grid and the footer label colours.
 */
package com.talvazo.applite.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.client.android.history.HistoryItem;
import com.google.zxing.client.android.history.HistoryManager;
import com.talvazo.applite.android.fragments.ApplitesFragment;
import com.talvazo.applite.android.fragments.LandingMoreFragment;
import com.talvazo.applite.android.fragments.NotificationsFragment;
import com.talvazo.applite.android.fragments.UserProfileFragment;
import com.talvazo.applite.android.model.ActionSet;
import com.talvazo.applite.android.storage.ActionSetStore;
import com.talvazo.applite.android.support.NotificationsActivity;
import com.talvazo.applite.android.util.ActionJsonParser;
import com.talvazo.applite.android.util.AppHelpers;
import com.talvazo.applite.android.util.AppUtils;
import com.talvazo.applite.android.util.PrefsHelper;

import org.json.JSONArray;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class LandingTest extends AppTestBase {

    /** The bundled default applites: Getting Started (1001), City Guide (1002). */
    static List<ActionSet> defaults(android.content.Context context) throws Exception {
        // Each entry of the asset's actionSets array is turned back into a JSON string, because
        // the parser takes text.
        JSONArray sets = new org.json.JSONObject(AppUtils.loadAsset(context, "json/default-apps.json")).getJSONArray("actionSets");
        List<ActionSet> parsed = new ArrayList<>();
        for (int i = 0; i < sets.length(); i++) {
            parsed.add(ActionJsonParser.parseActionSet(sets.getJSONObject(i).toString()));
        }
        return parsed;
    }

    /** Stores the default applites as installed. */
    static void installDefaults(android.content.Context context) throws Exception {
        for (ActionSet set : defaults(context)) {
            new ActionSetStore(context).saveActionSet(set);
        }
    }

    /** Runs what is due on the main looper now. */
    static void flush() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static Fragment tab(LandingActivity landing) {
        return landing.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static int gridCount(View root) {
        // Assumes the first child of apps_layout is a RecyclerView; the adapter count also
        // includes rows that are off screen.
        return ((RecyclerView) ((ViewGroup) root.findViewById(R.id.apps_layout)).getChildAt(0)).getAdapter().getItemCount();
    }

    /** The first view of this type in the tree, or null. */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            // Children are searched in order and depth first, so the first match in layout order
            // wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private LandingActivity launch() {
        // The same launch intent the launcher would send, so start-up code keyed to it runs.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        LandingActivity landing = start(LandingActivity.class, launch);
        // Posted start-up work runs before any check.
        flush();
        return landing;
    }

    private int color(LandingActivity landing, int id) {
        return ((TextView) landing.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void appStartImportsDefaultsAndShowsApps() {
        LandingActivity landing = launch();
        assertNotNull(AppliteApplication.getInstance().getJobManager());
        assertNotNull(AppliteApplication.getEventBus());

        List<HistoryItem> history = new HistoryManager(context).buildHistoryItems(null);
        // Start-up import adds one history entry per default applite: two.
        assertEquals(2, history.size());
        HistoryItem first = new HistoryManager(context).findHistoryItem(AppHelpers.buildQrUrl(context, "1001", false));
        assertTrue(first.getDetails().contains("Getting Started"));
        // Start-up leaves a non-empty app id in preferences.
        assertFalse(PrefsHelper.getString(context, "scanon-app-id", "").isEmpty());

        assertTrue(tab(landing) instanceof ApplitesFragment);
        // The title image loads asynchronously, so this waits for a drawable.
        assertTrue(waitFor(() -> ((ImageView) landing.findViewById(R.id.applite_title)).getDrawable() != null));
        String shown = texts(landing.getWindow().getDecorView());
        for (String label : new String[]{"Apps", "Messages", "Profile", "More", "Store", "Scanner"}) {
            // Each footer and button label must appear followed by a newline in the collected
            // text.
            assertTrue(label, shown.contains(label + "\n"));
        }
        int selected = landing.getResources().getColor(R.color.as_footer_seleted);
        assertEquals(selected, color(landing, R.id.tv_footer_apps));

        landing.findViewById(R.id.fab_store).performClick();
        assertEquals(StoreActivity.class.getName(), nextStarted(landing).getComponent().getClassName());
    }

    @Test
    public void footerTabsHighlightAndBackAsksToExit() {
        LandingActivity landing = launch();
        int selected = landing.getResources().getColor(R.color.as_footer_seleted);
        // Pairs of (tap target, label to highlight); the order ends on the apps tab so the loop
        // returns to where it began.
        int[][] tabs = {{R.id.rl_messages, R.id.tv_footer_message}, {R.id.rl_profile, R.id.tv_footer_profile},
                {R.id.rl_more, R.id.tv_footer_more}, {R.id.rl_applites, R.id.tv_footer_apps}};
        Class<?>[] shown = {NotificationsFragment.class, UserProfileFragment.class, LandingMoreFragment.class, ApplitesFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            landing.findViewById(tabs[i][0]).performClick();
            flush();
            assertTrue(shown[i].getSimpleName(), shown[i].isInstance(tab(landing)));
            assertEquals(selected, color(landing, tabs[i][1]));
            // (i + 1) % 4 picks the next tab's label, wrapping from apps back to messages, which
            // must not share the highlight colour.
            assertFalse(selected == color(landing, tabs[(i + 1) % 4][1]));
        }

        // A long press on messages starts the notifications screen as a search.
        landing.findViewById(R.id.rl_messages).performLongClick();
        Intent search = nextStarted(landing);
        assertEquals(NotificationsActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEARCH, search.getAction());

        // Back asks for confirmation; the positive button finishes the activity.
        landing.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        flush();
        AlertDialog exit = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(texts(exit.getWindow().getDecorView()).contains("Do you want to exit application?"));
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        flush();
        assertTrue(landing.isFinishing());
    }

    @Test
    public void searchFiltersOnlyAboveThreeCharacters() throws Exception {
        installDefaults(context);
        LandingActivity landing = launch();
        SearchView search = find(landing.getWindow().getDecorView(), SearchView.class);
        View apps = tab(landing).getView();
        assertEquals(2, gridCount(apps));
        // Traced: "abc" (three characters) leaves both sets, "City" narrows to 1, and "Get" is
        // also three characters, so the City filter stays in place with 1. The empty query
        // restores 2.
        String[] typed = {"abc", "City", "Get", ""};
        int[] shown = {2, 1, 1, 2};
        for (int i = 0; i < typed.length; i++) {
            search.setQuery(typed[i], false);
            assertEquals(typed[i], shown[i], gridCount(apps));
        }
    }
}
