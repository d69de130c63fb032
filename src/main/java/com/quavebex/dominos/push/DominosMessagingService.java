/*
 * Handles Firebase data messages after the superclass's Facebook handling has run. For messages
 * carrying a "_msg" field it posts one notification that opens the splash screen. The optional
 * "action" field is not put on the intent but saved in shared preferences as
 * PUSH_NOTIFICATION_ACTION, so the launched screen must read it back from storage. On Android 8.0
 * and later a NotificationChannelsController is built for each notification to register the
 * channel it uses.
 */
package com.quavebex.dominos.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.quavebex.dominos.R;
import com.quavebex.dominos.SplashScreen;
import com.quavebex.dominos.library.Log;
import com.quavebex.dominos.library.SharedPreferencesStorage;
import com.quavebex.dominos.library.enums.SharedPreferenceKey;

import java.util.Map;

/**
 * Builds a tray notification for backend pushes that carry a "_msg" data field, after the superclass
 * has handled the Facebook keys; any other message is ignored here.
 */
public class DominosMessagingService extends FacebookMessagingService {

    private static final String TAG = "DominosMessagingService";
    /**
     * Fixed id, so each new notification from this service replaces the previous one in the tray;
     * it differs from the 2222 used by FacebookMessagingService.
     */
    private static final int NOTIFICATION_ID = 1111;

    @Override
    public void onMessageReceived(RemoteMessage message) {

        // The superclass runs first, so a message carrying both "_msg" and one of the Facebook
        // keys yields two notifications.
        super.onMessageReceived(message);
        Log.from(TAG).info("Completed work @ " + SystemClock.elapsedRealtime());

        Map<String, String> data = message.getData();
        if (data.containsKey("_msg")) {
            String action = data.get("action");
            String msg = data.get("_msg").trim();

            String title = null;
            try{
                title = data.get("title");
            }catch (NullPointerException e){
            }
            //build notification on device
            sendNotification(action, msg, title);
        }

    }


    private void sendNotification(String action, String message, String title) {

        Log.from(TAG).info("Action: " + action);
        Log.from(TAG).info("Message: " + message);
        Log.from(TAG).info("Title: " + title);

        String appName = getApplicationContext().getResources().getString(R.string.app_name);

        // A null or empty title keeps the app name; otherwise the trimmed title is used, so " Deal
        // " becomes "Deal".
        if (title != null && title.length() > 0) {
            appName = title.trim();
        }


        NotificationCompat.Builder notificationBuilder;

        // Android 8.0+ requires a notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannelsController channelController =
                    new NotificationChannelsController(getApplicationContext());

            notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channelController.getPrimaryChannel());

        } else { // Old way

            notificationBuilder = new NotificationCompat.Builder(getApplicationContext());

        }

        notificationBuilder.setSmallIcon(R.drawable.icon_dominos_small)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message)
                        .setBigContentTitle(appName))
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon_dominos_small))
                .setTicker(appName)
                .setContentTitle(appName)
                .setContentText(message)
                .setAutoCancel(true);

        Intent intent = new Intent(this, SplashScreen.class);

        // Only written when present, so a message without an action leaves any previously saved
        // action in storage.
        if (action != null) {
            SharedPreferencesStorage.getInstance(getApplicationContext())
                    .set(SharedPreferenceKey.PUSH_NOTIFICATION_ACTION, action);
        }

        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification reuses one
        // PendingIntent for this launcher intent, updated in place rather than created anew.
        PendingIntent pendingIntent = PendingIntent.
                getActivity(this, 0 /* Request code */, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }
}
