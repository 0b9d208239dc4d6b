/*
 * Tests that tap each action row of a stored applite and check what the tap leads to. tapRow taps
 * the row for an action id, lets the main looper run, and turns the result into one string through
 * outcome: the started intent if there is one, else the shown dialog's text plus any WebView data,
 * else the latest toast. When the dialog has a calendar button, tapRow presses it, appends the
 * intent that starts, and dismisses the dialog so the next tap does not read it. RUNS pairs each
 * action id with substrings that its outcome must contain, and the server's history must then hold
 * a log for every supported action.
 */
package com.talvazo.applite.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.talvazo.applite.android.storage.ActionSetStore;
import com.talvazo.applite.android.templates.SingleScreenActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class RunActionTest extends InstalledAppliteBase {

    // action id, then what its row's tap must bring: the started intent, the dialog's texts or the toast
    private static final String[][] RUNS = {
            {"120101", "VIEW tel:+15550100"},
            {"120102", "VIEW sms:+15550101?body=Table%20for%20two%20tonight"},
            {"120103", "SENDTO mailto:hello@bistro.example"},
            {"120104", "VIEW geo:51.5072,-0.1276?q=12%20Market%20Street"},
            {"120105", "VIEW http://www.bistro.example/menu"},
            {"120106", "VIEW http://facebook.com/cornerbistro"},
            {"120107", "VIEW http://twitter.com/@cornerbistro"},
            {"120108", "VIEW https://www.linkedin.com/corner-bistro"},
            {"120109", "Opening hours|Mon-Sat 11:00-23:00, Sun 12:00-17:00|"},
            {"120110", "ResponseActivity Bundle[{actionId=120110}]"},
            {"120111", "SubscribeActivity"},
            {"120112", "SlidingTabsActivity Bundle[{extras-appliteid=1204}]"},
            {"120113", "toast Unsupported action type"},
            {"120212", "Open day|Tours every hour from the main hall|04-Jul-2025 14:30|04-Jul-2025 20:30|", "EDIT vnd.android.cursor.item/event",
                    "beginTime=1751619600000", "endTime=1751641200000", "title=College open day"},
            {"120213", "Enrolment|2 Sep|09:00|Bring photo ID|Registry|Lectures start|"},
            {"120214", "JSON Info|{\"undergraduate\":9250,\"postgraduate\":11500}|"},
            {"120215", "Departments|SECONDARYACTIONS|"},
            {"120203", "About|", "<h2>City College</h2><p>Teaching since 1898.</p>"},
            {"120202", "ImageGalleryActivity Bundle[{extras-action-group-id=120202}]"},
            {"120221", "ImageViewActivity", "campus-library.png"},
            {"120331", "YoutubeVideoActivity", "watch?v=tOwNtOuR001"},
            {"120332", "VIEW https://www.youtube.com/channel/UCtownhall"},
    };

    /** Each action type's row runs its handler, and every supported one logs to the server's history. */
    @Test
    public void eachActionRowRunsItsHandlerAndLogs() throws Exception {
        // All four sets are stored before 1201 opens, so runs that reach another set, such as
        // 120112 opening 1204, find it stored.
        for (long id = 1201; id <= 1204; id++) install(id);
        Activity screen = start(SingleScreenActivity.class, new Intent(context, SingleScreenActivity.class).putExtra("extras-appliteid", 1201L));
        for (String[] run : RUNS) {
            // Every element after the id is a substring that must occur in this one outcome
            // string.
            String outcome = tapRow(screen, Long.parseLong(run[0]));
            for (int i = 1; i < run.length; i++) assertTrue(run[0] + ": " + outcome, outcome.contains(run[i]));
        }
        // Expects one history entry per run except 120113, the unsupported type, which only shows
        // a toast.
        assertTrue(waitFor(() -> server.history.size() == RUNS.length - 1));
        // The assertion message is the action id; logged must be false only for 120113.
        for (String[] run : RUNS) assertEquals(run[0], !run[0].equals("120113"), logged(run[0]));
    }

    /** A link to an applite not stored fetches, installs (logs INSTALLED) and opens it; no app for the intent -> alert; response form offline -> toast. */
    @Test
    public void linkToANewAppliteAndActionErrorPaths() throws Exception {
        install(1201);
        Activity screen = start(SingleScreenActivity.class, new Intent(context, SingleScreenActivity.class).putExtra("extras-appliteid", 1201L));
        // Precondition: 1204 is not stored yet, so the link must fetch it.
        assertFalse(new ActionSetStore(context).existsActionSet(1204L));
        StringBuilder opened = new StringBuilder(tapRow(screen, 120112));
        // Each poll's outcome is appended, so an intent seen in an earlier poll still counts when
        // the INSTALLED log arrives later.
        assertTrue(opened.toString(), waitFor(() -> opened.append(outcome(screen)).indexOf("SlidingTabsActivity Bundle[{extras-appliteid=1204}]") >= 0
                && server.statusLogs.stream().anyMatch(l -> "1204".equals(l.get("appliteId")) && "INSTALLED".equals(l.get("status")))));
        assertTrue(new ActionSetStore(context).existsActionSet(1204L));

        // checkActivities(true) makes Robolectric's startActivity throw when no activity resolves
        // the intent, so the phone action must show the app's alert instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(tapRow(screen, 120101).contains("No compatible application found"));

        // With no active network info, the response form must show the network toast rather than
        // start its screen.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("toast Please turn on your network.", tapRow(screen, 120110));
    }

    /** The event details dialog keeps its action when the screen is recreated; its button still opens the calendar editor. */
    @Test
    public void calendarDetailsSurviveRecreation() throws Exception {
        install(1201);
        install(1202);
        ActivityController<SingleScreenActivity> screen = screen(SingleScreenActivity.class,
                new Intent(context, SingleScreenActivity.class).putExtra("extras-appliteid", 1201L));
        row(screen.get(), 120212).itemView.performClick();
        // Idling lets the details dialog fragment be added before the recreate, so the fragment is
        // carried into the new activity.
        shadowOf(Looper.getMainLooper()).idle();
        screen.recreate();
        // Looked up by its "Details" tag in the recreated activity, which must still hold the
        // event text and the working button.
        View details = screen.get().getFragmentManager().findFragmentByTag("Details").getView();
        assertTrue(shown(details).contains("Tours every hour from the main hall"));
        details.findViewById(R.id.btn_cal_action).performClick();
        assertTrue(outcome(screen.get()).contains("title=College open day"));
    }

    /**
     * True if any history entry's actionId equals the given id.
     */
    private boolean logged(String actionId) {
        for (Map<String, String> entry : server.history) if (actionId.equals(entry.get("actionId"))) return true;
        return false;
    }

    /** Taps the row the app's ActionListAdapter makes for the stored action; tells what came of it. */
    private String tapRow(Activity screen, long actionId) {
        row(screen, actionId).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String outcome = outcome(screen);
        // ShadowDialog keeps the latest dialog even after it is dismissed, hence the isShowing
        // check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View calendar = dialog.findViewById(R.id.btn_cal_action);
            if (calendar != null) {
                calendar.performClick();
                // The calendar button starts the editor intent; its description is appended after
                // the dialog text.
                outcome += " " + outcome(screen);
            }
            // Dismissed so that the next tap's outcome does not read this dialog.
            dialog.dismiss();
        }
        return outcome;
    }

    private static String outcome(Activity screen) {
        // Order of precedence: a started intent wins, then a showing dialog, then the toast. An
        // explicit intent gives its short class name and extras; an implicit one gives its action
        // without the prefix, then its data or else its type, as in "VIEW tel:..." or "EDIT
        // vnd.android.cursor.item/event".
        Intent next = nextStarted(screen);
        if (next != null) {
            return next.getComponent() != null ? next.getComponent().getShortClassName() + " " + next.getExtras()
                    : next.getAction().replace("android.intent.action.", "") + " " + (next.getData() != null ? next.getData() : next.getType()) + " " + next.getExtras();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            WebView web = find(dialog.getWindow().getDecorView(), WebView.class);
            // Newlines become '|', matching RUNS entries such as "Opening hours|...|"; HTML given
            // to a WebView is appended as its loaded data.
            return shown(dialog.getWindow().getDecorView()).replace('\n', '|') + (web == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data);
        }
        // The fallback when nothing started and no dialog shows; with no toast either, the text
        // reads "toast null".
        return "toast " + ShadowToast.getTextOfLatestToast();
    }
}
