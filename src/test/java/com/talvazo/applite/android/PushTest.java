/*
 * Tests for push messages and device registration. push builds the intent a GCM message would
 * deliver, with every value as a string, and runs it through the listener service's start command.
 * The tests then read the stored messages, the notification manager's shadow and the intents that
 * the notifications wrap. The parsing test drives AppMessage.buildFromBundle directly. The
 * registration test follows the service that the landing screen starts, the token and its topic
 * subscriptions, and the re-registration after a token refresh.
 */
package com.talvazo.applite.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.iid.InstanceID;
import com.talvazo.applite.android.entries.IdValueEntry;
import com.talvazo.applite.android.gcm.AppliteGcmListenerService;
import com.talvazo.applite.android.gcm.AppliteInstanceIDListenerService;
import com.talvazo.applite.android.gcm.RegistrationIntentService;
import com.talvazo.applite.android.model.AppMessage;
import com.talvazo.applite.android.storage.AppMessageStore;
import com.talvazo.applite.android.support.NotificationsActivity;
import com.talvazo.applite.android.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;

public class PushTest extends AppTestBase {

    /**
     * Runs the listener synchronously through Robolectric's service controller; the delivered
     * intent is returned, though callers here ignore it.
     */
    private Intent push(String id, String appliteId, String title) {
        Intent message = new Intent(context, AppliteGcmListenerService.class)
                .putExtra("from", "/topics/global").putExtra("id", id).putExtra("actionSetId", appliteId)
                .putExtra("title", title).putExtra("actionSetTitle", "Corner Bistro").putExtra("content", "Two for one")
                .putExtra("contentFormat", "TEXT").putExtra("status", "RECEIVED").putExtra("postedTime", "1717200000000");
        Robolectric.buildService(AppliteGcmListenerService.class, message).create().startCommand(0, 1);
        return message;
    }

    @Test
    public void pushForStoredAppliteIsStoredAndNotified() throws Exception {
        install(1201);
        push("7", "1201", "Happy hour");
        // Set 1203 is not stored, so the counts below expect this message to produce neither a
        // stored row nor a notification.
        push("8", "1203", "Not mine"); // applite not stored: dropped

        // A fresh IdValueEntry is used as a search with no filter, and is expected to return every
        // stored message.
        IdValueEntry all = new IdValueEntry();
        assertEquals(1, new AppMessageStore(context).searchMessages(all).size());
        assertEquals("Happy hour", new AppMessageStore(context).searchMessages(all).get(0).getTitle());
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(manager).size());
        // The notification id is expected to equal the server message id, 7 here, parsed from the
        // string extra.
        Notification shown = shadowOf(manager).getNotification(7);
        assertEquals("Happy hour", shadowOf(shown).getContentText().toString());

        // The content intent is a PendingIntent; its shadow gives back the intent it wraps.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NotificationsActivity.class.getName(), open.getComponent().getClassName());
        NotificationsActivity messages = start(NotificationsActivity.class, open);
        assertTrue(waitFor(() -> texts(messages.getWindow().getDecorView()).contains("Happy hour")));

        // A second message shown at the same time opens with its own details
        push("9", "1201", "Quiz night");
        // With two notifications shown at once, each content intent must carry its own message
        // bundle, so ids 7 and 9 must each find their own id.
        for (int id : new int[] {7, 9}) {
            Intent opens = shadowOf(shadowOf(manager).getNotification(id).contentIntent).getSavedIntent();
            assertEquals(String.valueOf(id), opens.getBundleExtra("extras-gcm-notification-msg").getString("id"));
        }
    }

    @Test
    public void buildFromBundleNeedsEveryNumberAsText() {
        Bundle data = new Bundle();
        data.putString("id", "7");
        data.putString("actionSetId", "1201");
        data.putString("postedTime", "1717200000000");
        AppMessage message = AppMessage.buildFromBundle(data);
        // The local id stays 0 because nothing was stored; the server id 7 comes from the "id"
        // string.
        assertEquals(0, message.getId());
        assertEquals(7, message.getServerMessageId());
        assertEquals(1201, message.getActionSetId());
        assertEquals(1717200000000L, message.getTimeStamp());
        // An absent title must read as an empty string, not null.
        assertEquals("", message.getTitle());

        Bundle missing = new Bundle(data);
        missing.remove("postedTime");
        Bundle typed = new Bundle(data);
        // The same key now holds a long. The test expects the string read of it to fail to parse,
        // just as a missing value does.
        typed.putLong("actionSetId", 1201); // read as a string only
        // Both bundles must throw NumberFormatException: a normal return reaches fail(), and any
        // other exception escapes and fails the test.
        for (Bundle bad : new Bundle[] {missing, typed}) {
            try {
                AppMessage.buildFromBundle(bad);
                fail("parsed " + bad);
            } catch (NumberFormatException expected) {
            }
        }
    }

    @Test
    public void registrationPostsTokenAndSubscribesTopics() throws Exception {
        start(LandingActivity.class, new Intent(Intent.ACTION_MAIN).setClass(context, LandingActivity.class));
        Intent register = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), register.getComponent().getClassName());
        Robolectric.buildService(RegistrationIntentService.class, register).create().startCommand(0, 1);
        assertTrue(waitFor(() -> PrefsHelper.getBoolean(context, "sentTokenToServer", false)));

        // The token the server received must be the one InstanceID now returns.
        String token = InstanceID.getInstance(context).getToken("", "GCM", null);
        assertTrue(server.pushTokens.containsValue(token));
        // Topic subscriptions are expected in the "gcm-pubsub" preferences, stored under the token
        // as key.
        Set<String> topics = context.getSharedPreferences("gcm-pubsub", 0).getStringSet(token, null);
        assertEquals(Set.of("/topics/global", "/topics/talvazo", "/topics/scanon"), topics);

        // Sent already: the next start does not register again
        start(LandingActivity.class, new Intent(Intent.ACTION_MAIN).setClass(context, LandingActivity.class));
        // The flag set by the first registration must keep the second start from queuing the
        // service.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // A token refresh clears the flag and registers again
        Robolectric.buildService(AppliteInstanceIDListenerService.class).create().startCommand(0, 1);
        // The default here is true, so a missing key would fail: the refresh must write false
        // itself.
        assertFalse(PrefsHelper.getBoolean(context, "sentTokenToServer", true));
        assertEquals(RegistrationIntentService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }
}
