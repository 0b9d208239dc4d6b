/*
 * Tests of app messages, through AppMessageStore directly and through the landing messages tab and
 * NotificationsActivity. Before each test, three messages are inserted oldest first, a few
 * milliseconds apart, so newest-first order is Late opening, Road works, Lunch today. The list
 * helpers wait for the RecyclerView to hold the expected rows and read each row's title. Later
 * steps depend on earlier ones changing status or deleting messages in the shared store.
 */
package com.talvazo.applite.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talvazo.applite.android.entries.IdValueEntry;
import com.talvazo.applite.android.fragments.HtmlInfoDialogFragment;
import com.talvazo.applite.android.fragments.InfoDialogFragment;
import com.talvazo.applite.android.model.AppMessage;
import com.talvazo.applite.android.storage.AppMessageStore;
import com.talvazo.applite.android.support.NotificationsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/**
 * A tall screen lays out every row, so the RecyclerView's child count equals the number of listed
 * messages.
 */
@Config(qualifiers = "h1000dp") // every row on screen
public class MessagesTest extends AppTestBase {
    private AppMessageStore store;

    @Before
    public void addMessages() {
        store = new AppMessageStore(context);
        add(1201, "Lunch today", "Soup of the day", "TEXT");
        add(1203, "Road works", "<b>Main Street</b> closed", "HTML");
        add(1201, "Late opening", "Open till midnight", "TEXT");
    }

    private void add(long appliteId, String title, String content, String format) {
        store.insertMessage(new AppMessage(0, 0, appliteId, title, "Applite " + appliteId, content, format, null, 0));
        try {
            Thread.sleep(5); // the store stamps real time: the next one is newer
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Finds a message by title through the name filter and takes the first hit; the seeded titles
     * are distinct, so there is one.
     */
    private AppMessage stored(String title) {
        IdValueEntry all = new IdValueEntry();
        all.setName(title);
        return store.searchMessages(all).get(0);
    }

    /** The titles of the listed messages, top to bottom, once the list holds count rows. */
    private static String titles(Activity activity, int count) {
        // waitFor's result is ignored; on timeout the returned string is wrong and the caller's
        // assertEquals fails with both texts.
        waitFor(() -> activity.findViewById(R.id.rv_notifications) != null
                && ((RecyclerView) activity.findViewById(R.id.rv_notifications)).getChildCount() == count);
        RecyclerView list = activity.findViewById(R.id.rv_notifications);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(((TextView) list.getChildAt(i).findViewById(R.id.msg_title)).getText()).append(';');
        }
        return out.toString();
    }

    @Test
    public void storeCountsStatusFilterAndDelete() throws Exception {
        install(1201);
        store.updateMessageStatus(stored("Lunch today").getId(), AppMessage.READ);
        // Received ones only; by applite only for stored applites
        assertEquals(Map.of(1201L, 1L), store.countReceivedByApplite());
        assertEquals(2, store.countAllReceivedMessages());
        assertEquals(1, store.countReceivedMessages(1203));

        IdValueEntry read = new IdValueEntry();
        read.setValue(AppMessage.READ);
        assertEquals("Lunch today", store.searchMessages(read).get(0).getTitle());
        assertEquals(1, store.searchMessages(read).size());
        IdValueEntry late = new IdValueEntry();
        late.setId(1201);
        // Id and name filters combine; the name match ignores case, since "LATE" finds "Late
        // opening".
        late.setName("LATE");
        assertEquals("Late opening", store.searchMessages(late).get(0).getTitle());
        assertEquals(1, store.searchMessages(late).size());

        // Deletes the only 1203 message, so its count drops to 0 and two messages remain.
        store.deleteMessage(stored("Road works").getId());
        assertEquals(0, store.countReceivedMessages(1203));
        assertEquals(2, store.searchMessages(new IdValueEntry()).size());
    }

    @Test
    public void messagesTabListsNewestFirstAndOpensMarkingRead() {
        Activity landing = start(LandingActivity.class, new Intent(Intent.ACTION_MAIN).setClass(context, LandingActivity.class));
        TextView badge = landing.findViewById(R.id.badge_notifications_count);
        // All three messages are received, so the badge starts at 3.
        assertEquals("3", badge.getText().toString());
        landing.findViewById(R.id.rl_messages).performClick();
        // Newest first: the reverse of insertion order.
        assertEquals("Late opening;Road works;Lunch today;", titles(landing, 3));

        RecyclerView list = landing.findViewById(R.id.rv_notifications);
        // Row 1 is the HTML message; it opens an HTML dialog tagged with its title, is marked
        // read, and the badge drops from 3 to 2.
        list.getChildAt(1).performClick();
        assertTrue(waitFor(() -> landing.getFragmentManager().findFragmentByTag("Road works") instanceof HtmlInfoDialogFragment));
        assertEquals(AppMessage.READ, stored("Road works").getStatus());
        assertEquals("2", badge.getText().toString());

        list.getChildAt(0).performClick();
        assertTrue(waitFor(() -> landing.getFragmentManager().findFragmentByTag("Late opening") instanceof InfoDialogFragment));
        // A plain-text message shows its content as the AlertDialog's message, and opening it
        // drops the badge to 1.
        AlertDialog plain = (AlertDialog) ((InfoDialogFragment) landing.getFragmentManager().findFragmentByTag("Late opening")).getDialog();
        assertEquals("Open till midnight", shadowOf(plain).getMessage().toString());
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void untitledMessageIsListed() {
        // A blank title lists as empty text before the first ';'; being newest, it comes first.
        add(1201, " ", "No title", "TEXT");
        NotificationsActivity messages = start(NotificationsActivity.class, new Intent(context, NotificationsActivity.class));
        assertEquals(";Late opening;Road works;Lunch today;", titles(messages, 4));
    }

    /** Holds the first row as a user's long press does, then taps the context dialog's item. */
    private static void contextItem(Activity activity, int item) {
        View row = ((RecyclerView) activity.findViewById(R.id.rv_notifications)).getChildAt(0);
        hold(row);
        // The result is not checked here; the assertion below and the tap on the fragment's view
        // fail if the dialog never came.
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("Context") != null);
        // The press opens the context dialog only, not the message as well
        assertNull(activity.getFragmentManager().findFragmentByTag(((TextView) row.findViewById(R.id.msg_title)).getText().toString()));
        // Taps the chosen item in the context dialog, then waits for the dialog to close before
        // the caller reads the list.
        activity.getFragmentManager().findFragmentByTag("Context").getView().findViewById(item).performClick();
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("Context") == null);
    }

    @Test
    public void filtersContextViewDeleteAndDeleteAll() {
        store.updateMessageStatus(stored("Lunch today").getId(), AppMessage.READ);
        NotificationsActivity messages = start(NotificationsActivity.class, new Intent(context, NotificationsActivity.class));
        assertEquals("Late opening;Road works;Lunch today;", titles(messages, 3));
        // Unread only: the read Lunch today drops out.
        messages.onOptionsItemSelected(new RoboMenuItem(R.id.menu_notifications_filter_unread));
        assertEquals("Late opening;Road works;", titles(messages, 2));
        messages.onQueryTextChange("Main Street"); // matches the content too
        assertEquals("Road works;", titles(messages, 1));
        messages.onQueryTextChange("Lat"); // three letters change nothing
        assertEquals("Road works;", titles(messages, 1));
        // An empty query clears the text search, but the unread filter still applies.
        messages.onQueryTextChange("");
        assertEquals("Late opening;Road works;", titles(messages, 2));
        messages.onOptionsItemSelected(new RoboMenuItem(R.id.menu_notifications_show_all));
        assertEquals("Late opening;Road works;Lunch today;", titles(messages, 3));

        // Context dialog: view, then delete
        contextItem(messages, R.id.tv_app_msg_view);
        // View opens the row's message dialog; it is dismissed so the next press starts with no
        // dialog open.
        assertTrue(waitFor(() -> messages.getFragmentManager().findFragmentByTag("Late opening") instanceof InfoDialogFragment));
        ((InfoDialogFragment) messages.getFragmentManager().findFragmentByTag("Late opening")).dismiss();
        // Deleting row 0 removes Late opening from both the list and the store.
        contextItem(messages, R.id.tv_app_msg_delete);
        assertEquals("Road works;Lunch today;", titles(messages, 2));
        assertEquals(2, store.searchMessages(new IdValueEntry()).size());

        // By applite, and the empty unread state
        Bundle byApplite = new Bundle();
        // A long "query" extra limits the list to one applite; only Lunch today remains for 1201
        // after the delete.
        byApplite.putLong("query", 1201);
        NotificationsActivity one = start(NotificationsActivity.class, new Intent(context, NotificationsActivity.class).putExtras(byApplite));
        assertEquals("Lunch today;", titles(one, 1));
        one.onOptionsItemSelected(new RoboMenuItem(R.id.menu_notifications_filter_unread));
        // Lunch today is read, so the unread filter empties the list and the no-unread text shows.
        assertTrue(texts(one.findViewById(R.id.rl_container_message)).contains(one.getString(R.string.no_unread_messages)));

        // Delete all asks for confirmation first; the positive button deletes every message and
        // finishes the screen.
        messages.onOptionsItemSelected(new RoboMenuItem(R.id.menu_notifications_delete_all));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(messages.getString(R.string.msg_sure), shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(messages::isFinishing));
        assertEquals(0, store.searchMessages(new IdValueEntry()).size());
    }
}
