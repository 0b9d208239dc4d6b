/*
 * Tests for the scanning paths. scan starts CaptureActivity, types a code into the stub text field
 * and presses the stub scan button; next waits for an activity to start something. The tests cover
 * a link to the test server, whose set is fetched, stored, logged and opened; any other code,
 * which opens StaticCodeActivity; ScanResultHandler calls made on a fresh handler; and VIEW
 * intents to LaunchActivity, which take the same routes.
 */
package com.talvazo.applite.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.android.history.HistoryManager;
import com.talvazo.applite.android.enums.Source;
import com.talvazo.applite.android.history.ScanResultHandler;
import com.talvazo.applite.android.model.ActionSet;
import com.talvazo.applite.android.storage.ActionSetStore;
import com.talvazo.applite.android.templates.ActionsActivity;
import com.talvazo.applite.android.templates.SimpleMenuActivity;
import com.talvazo.applite.android.templates.SingleScreenActivity;

import org.junit.Test;

public class ScanTest extends AppTestBase {

    private static CaptureActivity scan(String code) {
        // The capture screen gets an empty intent; the code comes only from the stub text field.
        CaptureActivity capture = start(CaptureActivity.class, new Intent());
        ((EditText) capture.findViewById(R.id.stub_capture_text)).setText(code);
        capture.findViewById(R.id.stub_capture_scan).performClick();
        return capture;
    }

    private static Intent next(Activity activity) {
        // The one-element array lets the lambda keep the intent it found; it stays null if nothing
        // started before waitFor returned.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(activity)) != null);
        return next[0];
    }

    @Test
    public void appliteLinkIsFetchedInstalledAndOpened() {
        // The link points at the test server's host, with the set id as its path.
        String link = "http://" + serverHost() + "/1201";
        CaptureActivity capture = scan(link);
        Intent opened = next(capture);
        assertTrue(capture.isFinishing());
        assertEquals(SingleScreenActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1201L, opened.getLongExtra("extras-appliteid", 0));
        assertTrue(new ActionSetStore(context).existsActionSet(1201L));
        assertNotNull(new HistoryManager(context).findHistoryItem(link));
        assertTrue(waitFor(() -> server.statusLogs.stream().anyMatch(
                l -> "1201".equals(l.get("appliteId")) && "INSTALLED".equals(l.get("status")))));

        // Stored now: opened at once from the store, not fetched again
        assertEquals(1201L, nextStarted(scan(link)).getLongExtra("extras-appliteid", 0));
    }

    @Test
    public void otherCodeOpensStaticCodeScreen() {
        Intent shown = nextStarted(scan("tel:+15550199"));
        assertEquals(StaticCodeActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("tel:+15550199", shown.getStringExtra("content_text"));
        assertNotNull(new HistoryManager(context).findHistoryItem("tel:+15550199"));

        Activity code = start(StaticCodeActivity.class, shown);
        String screen = texts(code.getWindow().getDecorView());
        // The screen must show the code format, the parsed type, the raw text and the open button.
        assertTrue(screen, screen.contains("QR_CODE") && screen.contains("TEL") && screen.contains("tel:+15550199")
                && screen.contains(code.getString(R.string.stub_button_open)));
        // The static code screen is expected to start ActionsActivity by itself, with the number
        // in its response extra.
        Intent actions = next(code);
        assertEquals(ActionsActivity.class.getName(), actions.getComponent().getClassName());
        assertTrue(actions.getStringExtra("response").contains("+15550199"));
        // Opening the code is expected to add "Scanned code" to the history item's details.
        assertTrue(new HistoryManager(context).findHistoryItem("tel:+15550199").getDetails().contains("Scanned code"));
    }

    /** A handler made with a screen fetches, downloads and opens a static code as its first call. */
    @Test
    public void screenHandlerWorksFromItsFirstCall() {
        Activity screen = start(CaptureActivity.class, new Intent());
        // Each call uses a new handler, so each path is checked as that handler's first call.
        new ScanResultHandler(screen).fetchActionSet(1202L, Source.APPLITE_LINK);
        assertEquals(SimpleMenuActivity.class.getName(), next(screen).getComponent().getClassName());
        ActionSet[] got = new ActionSet[1];
        new ScanResultHandler(screen).downloadActionSetById(set -> got[0] = set, 1203L, Source.APPLITE_STORE);
        assertTrue(waitFor(() -> got[0] != null && got[0].getId() == 1203L));
        new ScanResultHandler(screen).openStaticCode("tel:+15550199");
        assertEquals(StaticCodeActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void viewIntentIsRoutedLikeAScan() {
        Activity launch = start(LaunchActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + serverHost() + "/1201")));
        Intent opened = next(launch);
        assertEquals(SingleScreenActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1201L, opened.getLongExtra("extras-appliteid", 0));
        assertTrue(launch.isFinishing());

        Activity other = start(LaunchActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.org/page")));
        Intent code = nextStarted(other);
        assertEquals(StaticCodeActivity.class.getName(), code.getComponent().getClassName());
        assertEquals("www.example.org/page", code.getStringExtra("content_text"));
        // Only one start: the other URL must not also be opened some other way.
        assertNull(nextStarted(other));
    }
}
