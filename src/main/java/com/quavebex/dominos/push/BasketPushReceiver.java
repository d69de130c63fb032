/*
 * Posts a notification that was built before the broadcast was sent. The receiver reads a ready
 * Notification and an int id from the intent's extras and passes both to the system
 * NotificationManager.
 */
package com.quavebex.dominos.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Posts the basket reminder that the application's alarm carries in its extras.
 */
public class BasketPushReceiver extends BroadcastReceiver {

    public static final String NOTIFICATION_ID = "notification_id";
    public static final String NOTIFICATION = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = intent.getParcelableExtra(NOTIFICATION);
        // A missing id falls back to 0, and posting again with the same id replaces the
        // notification already shown.
        notificationManager.notify(intent.getIntExtra(NOTIFICATION_ID, 0), notification);
    }
}
