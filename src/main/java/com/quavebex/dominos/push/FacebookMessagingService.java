/*
 * Base Firebase messaging service that deals with Facebook push payloads before subclasses see a
 * message. Data holding any of three Facebook keys is copied into a Bundle. If the Facebook
 * notifications library can present a card, it shows its own notification; otherwise a plain one
 * is built from "body" and "title". Either way the whole data map is then saved as JSON under
 * PUSH_NOTIFICATION_FACEBOOK_ACTION, overwriting the previous one, while messages with none of the
 * keys are left to subclasses.
 */
package com.quavebex.dominos.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.facebook.notifications.NotificationsManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.quavebex.dominos.R;
import com.quavebex.dominos.SplashScreen;
import com.quavebex.dominos.library.Log;
import com.quavebex.dominos.library.SharedPreferencesStorage;
import com.quavebex.dominos.library.enums.SharedPreferenceKey;
import com.quavebex.dominos.utilities.Utilities;

import java.util.Map;

public class FacebookMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FacebookMessagingService";
    /**
     * Different from DominosMessagingService's 1111, so a Facebook notification and a backend one
     * can sit in the tray together; each new Facebook one replaces the last.
     */
    private static final int NOTIFICATION_ID = 2222;
    private static final String PUSH_PAYLOAD_KEY = "fb_push_payload";
    private static final String CARD_PAYLOAD_KEY = "fb_push_card";
    private static final String NOTIFICATION_TAG = "fb_notification_tag";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        super.onMessageReceived(remoteMessage);
        Log.from(TAG).info("Completed work @ " + SystemClock.elapsedRealtime());

        Map<String, String> data = remoteMessage.getData();

        // Any one key is enough; the card check below then decides how the message is shown.
        if (data.containsKey(CARD_PAYLOAD_KEY) || data.containsKey(NOTIFICATION_TAG)
                || data.containsKey(PUSH_PAYLOAD_KEY)) {

            Bundle bundle = Utilities.createBundleFromMapData(data);

            // present the Facebook card UI when the payload supports it
            if(NotificationsManager.canPresentCard(bundle)){

                //present tray notification and a custom in-app view
                Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
                NotificationsManager.presentNotification(this, bundle, intent);

            }else{
                // Fallbacks when the keys are absent: the app name as title and empty text.
                String title = getApplicationContext().getResources().getString(R.string.app_name);
                String message = "";

                if(data.containsKey("body")){
                    message = data.get("body");
                }

                if (data.containsKey("title")) {
                    title = data.get("title");
                }

                sendNotification(title, message, bundle);
            }

            //Save notification information
            SharedPreferencesStorage.getInstance(getApplicationContext())
                    .set(SharedPreferenceKey.PUSH_NOTIFICATION_FACEBOOK_ACTION, new Gson().toJson(data));
        }

    }

    private void sendNotification(String title, String message, Bundle bundle) {

        Log.from(TAG).info("Message: " + message);

        // Android 8.0+ drops a notification without a channel (as in DominosMessagingService)
        String channel = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new NotificationChannelsController(getApplicationContext()).getPrimaryChannel() : null;
        // Below Android 8.0 the channel id is null, which the compat builder accepts since
        // channels only exist from 8.0 on.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channel)
                .setSmallIcon(R.drawable.icon_dominos_small)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon_dominos_small))
                .setTicker(title)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true);

        Intent intent = new Intent(this, SplashScreen.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Unlike DominosMessagingService, the message data travels on the intent itself under the
        // "push" extra.
        intent.putExtra("push", bundle);
        // This intent matches DominosMessagingService's in component, action and categories, and
        // extras are not compared. With request code 0 both therefore share one PendingIntent, and
        // FLAG_UPDATE_CURRENT gives it the extras of whichever notification was posted last.
        PendingIntent pendingIntent = PendingIntent.
                getActivity(this, 0 /* Request code */, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }
}
