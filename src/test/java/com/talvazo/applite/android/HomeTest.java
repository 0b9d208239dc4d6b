/*
 * Robolectric tests of the home screen. The scan and receive helpers write scan history and app
 * messages into the same context storage that HomeActivity reads. The activity is then started and
 * its count buttons are checked. Clicks, long presses and menu items are fired, and each asserts
 * which screen the next started intent names. The scanner's history, settings and help screens are
 * also started directly. Data added after the activity exists only shows once the activity gets a
 * result back, so the order of seeding, starting and returning matters.
 */
package com.talvazo.applite.android;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.android.HelpActivity;
import com.google.zxing.client.android.PreferencesActivity;
import com.google.zxing.client.android.history.HistoryActivity;
import com.google.zxing.client.android.history.HistoryManager;
import com.talvazo.applite.android.model.AppMessage;
import com.talvazo.applite.android.storage.AppMessageStore;
import com.talvazo.applite.android.support.NotificationsActivity;
import com.talvazo.applite.android.support.YoutubeVideoActivity;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    /**
     * Stores a QR result with no raw bytes or points, so each call adds one history row for the
     * scan-count button to count.
     */
    private void scan(String text) {
        new HistoryManager(context).addHistoryItem(new Result(text, null, null, BarcodeFormat.QR_CODE), null, false);
    }

    /**
     * Each call inserts one message linked to action set 1201, so the messages count on the home
     * screen goes up by one per call.
     */
    private void receive(String title) {
        AppMessage message = new AppMessage(title, "body");
        message.setActionSetId(1201);
        new AppMessageStore(context).insertMessage(message);
    }

    /**
     * Reads a button's label; the cast throws if the id names a view that is not a Button.
     */
    private static String text(Activity activity, int id) {
        return ((Button) activity.findViewById(id)).getText().toString();
    }

    /**
     * Compares class names of the next started intent's component; if nothing was started,
     * nextStarted's result would make this throw rather than fail cleanly.
     */
    private static void assertOpens(Activity from, Class<?> type) {
        Intent next = nextStarted(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
    }

    @Test
    public void countsRefreshOnReturn() {
        // Seeded before start, so the counts read when the activity is created are 1 and 1.
        scan("hello");
        receive("Welcome");
        HomeActivity home = start(HomeActivity.class, new Intent());
        assertEquals("1", text(home, R.id.scan_count));
        assertEquals("1", text(home, R.id.app_messages_count));

        // Added after start, so the labels stay stale until the refresh: 1 + 1 scans gives 2, and
        // 1 + 2 messages gives 3.
        scan("links.example/1201");
        receive("Specials");
        receive("Tonight");
        // A plain click on the scan count opens the apps screen; the long press tested later opens
        // history instead.
        home.findViewById(R.id.scan_count).performClick();
        Intent apps = nextStarted(home);
        assertEquals(AppsActivity.class.getName(), apps.getComponent().getClassName());
        // Handing back a cancelled result with no data is what makes the activity recount, so the
        // refresh must not depend on RESULT_OK.
        shadowOf(home).receiveResult(apps, Activity.RESULT_CANCELED, null);
        assertEquals("2", text(home, R.id.scan_count));
        assertEquals("3", text(home, R.id.app_messages_count));
    }

    @Test
    public void buttonsAndMenuOpenTheirScreens() {
        HomeActivity home = start(HomeActivity.class, new Intent());
        home.findViewById(R.id.scan_count).performLongClick();
        assertOpens(home, HistoryActivity.class);
        home.findViewById(R.id.app_messages_count).performClick();
        Intent messages = nextStarted(home);
        assertEquals(LandingActivity.class.getName(), messages.getComponent().getClassName());
        // The messages screen is opened with a status filter string, so it lists received
        // messages.
        assertEquals("RECEIVED", messages.getStringExtra("extras-app-message-status"));
        home.findViewById(R.id.btn_creditpoints_count).performClick();
        assertOpens(home, YoutubeVideoActivity.class);
        home.findViewById(R.id.btn_search_store).performClick();
        assertOpens(home, StoreActivity.class);
        home.findViewById(R.id.btn_scan_screen).performClick();
        assertOpens(home, CaptureActivity.class);

        // Only the notifications item's return value is asserted; the other items are checked by
        // the screen they start.
        assertTrue(home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_notifications)));
        assertOpens(home, NotificationsActivity.class);
        home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_settings));
        assertOpens(home, PreferencesActivity.class);
        home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_help));
        assertOpens(home, HelpActivity.class);
        // Share wraps a text intent in a chooser, so the shared text is read from the inner intent
        // under EXTRA_INTENT.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_share_app));
        Intent chooser = nextStarted(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(home.getString(R.string.share_play_store_url), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void helpDialogShowsItsText() {
        HomeActivity home = start(HomeActivity.class, new Intent());
        home.findViewById(R.id.btn_help_home_my_store).performClick();
        // A one-element array lets the lambda hand the found fragment out, since a lambda can only
        // capture effectively final locals.
        DialogFragment[] help = new DialogFragment[1];
        // The fragment is committed asynchronously, so this waits until the "Help" fragment exists
        // and its dialog is showing.
        assertTrue(waitFor(() -> (help[0] = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("Help")) != null
                && help[0].getDialog() != null && help[0].getDialog().isShowing()));
        String shown = texts(help[0].getDialog().getWindow().getDecorView());
        // The collected text is the failure message; the dialog must begin with the title "Help"
        // followed by the help string.
        assertTrue(shown, shown.startsWith("Help\n" + home.getString(R.string.help_msg_002)));
    }

    @Test
    public void scannerScreensShowHistorySettingsAndHelp() {
        // History lists newest first, so row 0 must start with "second code" and row 1 is the
        // older "first code".
        scan("first code");
        scan("second code");
        HistoryActivity history = start(HistoryActivity.class, new Intent());
        ListView rows = history.getListView();
        assertEquals(2, rows.getAdapter().getCount());
        assertTrue(rows.getAdapter().getItem(0).toString().startsWith("second code\n"));
        // Clicking a history row opens StaticCodeActivity.
        shadowOf(rows).performItemClick(1);
        assertOpens(history, StaticCodeActivity.class);

        PreferenceActivity settings = start(PreferencesActivity.class, new Intent());
        assertEquals("preferences_primary_email", settings.getPreferenceScreen().getPreference(0).getKey());
        assertEquals(3, settings.getPreferenceScreen().getPreferenceCount());

        HelpActivity help = start(HelpActivity.class, new Intent());
        // The help screen's first content child is a WebView; the shadow gives the last URL it was
        // asked to load.
        WebView page = (WebView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/html-en/scanner-help.html", shadowOf(page).getLastLoadedUrl());
    }
}
