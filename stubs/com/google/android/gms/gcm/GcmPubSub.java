// Stands in for the push topic subscription client of Google Play services (not served by any
// registry): the topics subscribed with a token are kept in this install's preferences.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * In this stub a subscription is only stored locally; Play services subscribes over the network
 * and rejects topics not under /topics/.
 */
public final class GcmPubSub {

    private final SharedPreferences prefs;

    private GcmPubSub(Context context) {
        prefs = context.getSharedPreferences("gcm-pubsub", Context.MODE_PRIVATE);
    }

    public static GcmPubSub getInstance(Context context) {
        return new GcmPubSub(context);
    }

    public void subscribe(String registrationToken, String topic, Bundle extras) throws IOException {
        Set<String> topics = new HashSet<>(prefs.getStringSet(registrationToken, new HashSet<String>()));
        topics.add(topic);
        prefs.edit().putStringSet(registrationToken, topics).apply();
    }
}
