/*
 * Covers the installed-applite lists: the Apps screen and the Landing screen's apps tab, both
 * seeded by LandingTest.installDefaults with two applites whose ids, 1001 and 1002, the uninstall
 * checks use. Rows are found by their shown text in the screen's RecyclerView, and a long press
 * opens the AppliteContextDialog under the fragment tag "Context", whose view, messages and
 * uninstall entries are then clicked. Uninstalls are checked both in storage and through the
 * status log the server records. flush, from LandingTest, is called between an action and the
 * assertions on its result.
 */
package com.talvazo.applite.android;

import static com.talvazo.applite.android.LandingTest.flush;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;

import com.talvazo.applite.android.fragments.AppliteContextDialog;
import com.talvazo.applite.android.model.AppMessage;
import com.talvazo.applite.android.storage.ActionSetStore;
import com.talvazo.applite.android.storage.AppMessageStore;
import com.talvazo.applite.android.support.NotificationsActivity;
import com.talvazo.applite.android.templates.SingleScreenActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

public class AppsTest extends AppTestBase {

    /** The grid row showing this text. */
    private static View row(View root, String title) {
        // Only the first RecyclerView in the tree is searched, and only rows currently laid out as
        // its children.
        android.support.v7.widget.RecyclerView grid = LandingTest.find(root, android.support.v7.widget.RecyclerView.class);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).contains(title)) {
                return grid.getChildAt(i);
            }
        }
        // Null when no laid-out row shows the title; a row matches if any of its texts contains
        // the title.
        return null;
    }

    /** Long-presses the applite's row and returns the context dialog's view. */
    private static View longPress(android.app.Activity screen, String title) {
        row(screen.getWindow().getDecorView(), title).performLongClick();
        // The dialog is shown through a fragment transaction; executing pending transactions makes
        // it findable by tag with its view already created.
        screen.getFragmentManager().executePendingTransactions();
        return ((AppliteContextDialog) screen.getFragmentManager().findFragmentByTag("Context")).getView();
    }

    @Test
    public void appsScreenCountsSearchesFiltersAndUninstallsAll() throws Exception {
        LandingTest.installDefaults(context);
        // A single stored message naming 1001 and Getting Started, so that row's notification
        // badge is expected to read 1.
        new AppMessageStore(context).insertMessage(new AppMessage(0, 7, 1001, "Hello", "Getting Started", "Hi", "TEXT", null, 0));
        AppsActivity apps = start(AppsActivity.class, new Intent(context, AppsActivity.class));
        // The title carries the number of rows shown: two installed applites.
        assertEquals("Apps (2)", apps.getTitle().toString());
        View started = row(apps.getWindow().getDecorView(), "Getting Started");
        assertEquals("1", texts(started.findViewById(R.id.badge_notifications_count)).trim());
        assertTrue(texts(row(apps.getWindow().getDecorView(), "City Guide")).contains("ORGANIZATION"));

        SearchView search = LandingTest.find(apps.getWindow().getDecorView(), SearchView.class);
        // Without submitting, the query still filters: the title drops to 1 for "Guid" and returns
        // to 2 for an empty query.
        search.setQuery("Guid", false);
        assertEquals("Apps (1)", apps.getTitle().toString());
        search.setQuery("", false);
        assertEquals("Apps (2)", apps.getTitle().toString());

        shadowOf(apps).clickMenuItem(R.id.menu_apps_categories);
        apps.getFragmentManager().executePendingTransactions();
        DialogFragment categories = (DialogFragment) apps.getFragmentManager().findFragmentByTag("Sample Fragment");
        ListView list = (ListView) categories.getView().findViewById(R.id.lv_f_cat_list);
        // Nine categories are listed, and the one at position 2 reads Event.
        assertEquals(9, list.getAdapter().getCount());
        flush();
        assertEquals("Event", texts(list.getChildAt(2)).trim());
        // Picking Event leaves no applite shown, so the title reads Apps (0).
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals("Apps (0)", apps.getTitle().toString());

        shadowOf(apps).clickMenuItem(R.id.menu_apps_uninstall_all);
        // Confirming the framework AlertDialog removes both applites from storage and finishes the
        // screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        flush();
        assertFalse(new ActionSetStore(context).existsActionSet(1001L));
        assertFalse(new ActionSetStore(context).existsActionSet(1002L));
        assertTrue(apps.isFinishing());
    }

    @Test
    public void longPressInAppsTabUninstallsAndLogsIt() throws Exception {
        LandingTest.installDefaults(context);
        LandingActivity landing = start(LandingActivity.class, new Intent(context, LandingActivity.class));
        flush();

        // The context dialog is opened anew before each entry is clicked.
        longPress(landing, "Getting Started").findViewById(R.id.tv_applite_view).performClick();
        assertEquals(SingleScreenActivity.class.getName(), nextStarted(landing).getComponent().getClassName());

        longPress(landing, "Getting Started").findViewById(R.id.tv_applite_messages).performClick();
        Intent messages = nextStarted(landing);
        assertEquals(NotificationsActivity.class.getName(), messages.getComponent().getClassName());
        // The messages screen receives applite id 1001 as the SearchManager.QUERY long extra.
        assertEquals(1001L, messages.getLongExtra(android.app.SearchManager.QUERY, 0));

        longPress(landing, "Getting Started").findViewById(R.id.btn_uninstall).performClick();
        flush();
        // In the apps tab the confirmation is a support-library AlertDialog, which
        // ShadowAlertDialog does not track, so it is taken as the latest dialog instead.
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        flush();
        assertFalse(new ActionSetStore(context).existsActionSet(1001L));
        // After the uninstall, one applite remains in the tab's grid.
        assertEquals(1, LandingTest.gridCount(LandingTest.tab(landing).getView()));
        // The status report reaches the server asynchronously, so it is polled with waitFor rather
        // than asserted at once.
        assertTrue(waitFor(() -> !server.statusLogs.isEmpty()));
        Map<String, String> log = server.statusLogs.get(0);
        // Each log entry is a string map: the id as decimal text and the status word.
        assertEquals("1001", log.get("appliteId"));
        assertEquals("UNINSTALLED", log.get("status"));
    }

    /** A held press opens the context dialog only; the dialog still names its applite once the screen is recreated. */
    @Test
    public void longPressOpensNothingElseAndItsDialogSurvivesRecreation() throws Exception {
        LandingTest.installDefaults(context);
        ActivityController<AppsActivity> apps = screen(AppsActivity.class, new Intent(context, AppsActivity.class));
        View row = row(apps.get().getWindow().getDecorView(), "Getting Started");
        // A held press goes through real touch handling, unlike performLongClick, so this checks
        // that the release after a long press starts no activity.
        hold(row);
        flush();
        assertNull(nextStarted(apps.get()));

        // Recreating rebuilds the activity as a rotation does; the dialog fragment is restored
        // under the same tag and must still know applite 1001.
        apps.recreate();
        flush();
        ((AppliteContextDialog) apps.get().getFragmentManager().findFragmentByTag("Context")).getView()
                .findViewById(R.id.tv_applite_view).performClick();
        // After recreate, get returns the new activity instance, so the started intent is read
        // from it.
        assertEquals(1001L, nextStarted(apps.get()).getLongExtra("extras-appliteid", 0));
    }

    @Test
    public void longPressInAppsScreenViewsAndUninstalls() throws Exception {
        LandingTest.installDefaults(context);
        AppsActivity apps = start(AppsActivity.class, new Intent(context, AppsActivity.class));

        longPress(apps, "Getting Started").findViewById(R.id.tv_applite_view).performClick();
        assertEquals(SingleScreenActivity.class.getName(), nextStarted(apps).getComponent().getClassName());

        longPress(apps, "Getting Started").findViewById(R.id.btn_uninstall).performClick();
        // On the Apps screen the confirmation is a framework AlertDialog, so ShadowAlertDialog can
        // reach it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        flush();
        assertFalse(new ActionSetStore(context).existsActionSet(1001L));
        // The count in the title drops from 2 to 1.
        assertEquals("Apps (1)", apps.getTitle().toString());
        assertTrue(waitFor(() -> !server.statusLogs.isEmpty()));
        assertEquals("UNINSTALLED", server.statusLogs.get(0).get("status"));
    }
}
