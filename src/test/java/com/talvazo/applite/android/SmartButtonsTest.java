/*
 * Tests for the smart buttons on a single-screen applite: QR code, messages with an unread badge,
 * and share. open starts the screen through a controller and waits until the QR button has a
 * listener, or, for private set 1205, until its title is set, since its buttons must do nothing.
 * qrLink decodes the QR dialog's image with ZXing, so the link is checked from the pixels rather
 * than from any stored text.
 */
package com.talvazo.applite.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.talvazo.applite.android.model.AppMessage;
import com.talvazo.applite.android.storage.AppMessageStore;
import com.talvazo.applite.android.support.NotificationsActivity;
import com.talvazo.applite.android.templates.SingleScreenActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class SmartButtonsTest extends InstalledAppliteBase {

    /** QR code of the applite's link, its messages with a badge, its link shared through a chooser. */
    @Test
    public void smartButtonsShowQrMessagesAndShare() throws Exception {
        install(1201);
        AppMessageStore messages = new AppMessageStore(context);
        // Two messages belong to 1201 and one to 1203; the badge must count only 1201's two.
        messages.insertMessage(new AppMessage(0, 1, 1201, "Soup of the day", "Corner Bistro", "Tomato", "TEXT", "RECEIVED", 0));
        messages.insertMessage(new AppMessage(0, 2, 1201, "Quiz night", "Corner Bistro", "Thursday", "TEXT", "RECEIVED", 0));
        messages.insertMessage(new AppMessage(0, 3, 1203, "Road works", "Town Notices", "High Street", "TEXT", "RECEIVED", 0));
        ActivityController<SingleScreenActivity> shownScreen = open(1201);
        Activity screen = shownScreen.get();
        assertEquals("2", ((TextView) screen.findViewById(R.id.badge_notifications_count)).getText().toString());

        screen.findViewById(R.id.as_sb_qr).performClick();
        String link = qrLink(screen);
        // The decoded link has no scheme, may start with the sandbox prefix, and ends with the set
        // id.
        assertTrue(link, link.matches("(sandbox\\.)?links\\.example/1201"));
        // Turned while the code is shown, the screen shows the same code again.
        shownScreen.recreate();
        screen = shownScreen.get();
        assertEquals(link, qrLink(screen));
        ((DialogFragment) screen.getFragmentManager().findFragmentByTag("QR Code")).dismiss();

        screen.findViewById(R.id.as_sb_notifications).performClick();
        Intent list = nextStarted(screen);
        // The notifications list receives the set id as its search query, and must then show only
        // 1201's messages.
        assertEquals(1201L, list.getLongExtra(SearchManager.QUERY, 0));
        String shown = shown(start(NotificationsActivity.class, list));
        assertTrue(shown, shown.contains("Soup of the day") && shown.contains("Quiz night") && !shown.contains("Road works"));

        screen.findViewById(R.id.as_sb_share).performClick();
        Intent chooser = nextStarted(screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Check out Corner Bistro: http://" + link, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** A PRIVATE applite's QR and share buttons do nothing. */
    @Test
    public void privateAppliteHasNoQrOrShare() throws Exception {
        install(1205);
        Activity screen = open(1205).get();
        screen.findViewById(R.id.as_sb_qr).performClick();
        screen.findViewById(R.id.as_sb_share).performClick();
        // Idling lets any posted work run before the test asserts that no dialog or activity
        // appeared.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(nextStarted(screen));
    }

    private ActivityController<SingleScreenActivity> open(long id) {
        ActivityController<SingleScreenActivity> controller = screen(SingleScreenActivity.class, new Intent(context, SingleScreenActivity.class).putExtra("extras-appliteid", id));
        Activity screen = controller.get();
        // The buttons of 1205 are not expected to get a listener, so for that set the wait ends on
        // its title instead.
        assertTrue(waitFor(() -> screen.findViewById(R.id.as_sb_qr).hasOnClickListeners() || id == 1205 && screen.getTitle().equals("Members Card")));
        return controller;
    }

    /** The link that the shown QR code dialog's image decodes to. */
    private static String qrLink(Activity screen) throws Exception {
        // Idling lets the dialog fragment attach before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment qr = (DialogFragment) screen.getFragmentManager().findFragmentByTag("QR Code");
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.getView().findViewById(R.id.img_f_qrcode)).getDrawable()).getBitmap();
        // getPixels fills the ARGB array row by row, with the width as the stride, which is the
        // layout RGBLuminanceSource reads.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // If the image holds no readable code, decode throws and the test fails.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
    }
}
