/*
 * Receives push messages and posts a notification only when the message's action set is stored on
 * the device. onMessageReceived logs the sender and passes the whole bundle to handleMessage.
 * handleMessage builds an AppMessage, checks the action set store, saves the message and then
 * hands the same bundle to showNotification. The notification uses the bundle's "title" as its
 * text and its numeric "id" as both the notification id and the pending intent's request code.
 */
package com.talvazo.applite.android.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.talvazo.applite.android.R;
import com.talvazo.applite.android.model.AppMessage;
import com.talvazo.applite.android.storage.ActionSetStore;
import com.talvazo.applite.android.storage.AppMessageStore;
import com.talvazo.applite.android.support.NotificationsActivity;

public class AppliteGcmListenerService extends GcmListenerService {

    private static final String TAG = AppliteGcmListenerService.class.getSimpleName();

    @Override
    public void onMessageReceived(String from, Bundle data) {
        String message = data.getString("content");

        Log.d(TAG, "From: " + from);
        Log.d(TAG, "Message: " + message);

        if (from.startsWith("/topics/")) {
            // message received from some topic.
        }

        handleMessage(data);
    }


    /**
     * Messages whose action set is not in the store are dropped, neither saved nor shown. The
     * message is saved before the notification is built, so it stays stored even if building the
     * notification fails.
     */
    private void handleMessage(Bundle data) {
        AppMessage message = AppMessage.buildFromBundle(data);

        // only show notifications for subscribers of the associated action set
        ActionSetStore actionSetManager = new ActionSetStore(this);
        boolean showNotification = actionSetManager.isActionSetStored(message.getActionSetId());
        if (showNotification) {
            AppMessageStore appMessageStore = new AppMessageStore(this);
            appMessageStore.insertMessage(message);

            showNotification(data);
        }
    }

    private void showNotification(Bundle data) {
        // tapping the notification opens the notifications screen
        Intent resultIntent = new Intent(this, NotificationsActivity.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The whole push bundle travels to NotificationsActivity under this extra key.
        resultIntent.putExtra("extras-gcm-notification-msg", data);

        String messageBody = data.getString("title");
        // The "id" value must be a decimal int string. Anything else makes parseInt throw
        // NumberFormatException, and by then the message has already been saved.
        int pushMessageId = Integer.parseInt(data.getString("id"));

        // The push id is the request code, so each notification keeps its own intent and extras;
        // FLAG_ONE_SHOT lets this intent be sent only once.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        this,
                        pushMessageId,
                        resultIntent,
                        PendingIntent.FLAG_ONE_SHOT
                );

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setContentTitle(getResources().getString(R.string.push_notifications_title))
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setSmallIcon(getNotificationIcon())
                .setContentIntent(resultPendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Posting with an id already in use replaces that notification, so two pushes with the
        // same id show as one.
        notificationManager.notify(pushMessageId, notificationBuilder.build());

    }

    /**
     * API 21 (Lollipop) and above get the transparent icon variant; older versions get the regular
     * launcher icon.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.launcher_icon_transp : R.drawable.launcher_icon;
    }
}
