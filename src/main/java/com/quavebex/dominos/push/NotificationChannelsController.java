/*
 * Creates the app's one notification channel on Android 8.0 and later as a side effect of
 * construction, then reports its id for notification builders. The channel's id and visible name
 * are both the app_name string, which replaces the "Dominos" initial value before use.
 */
package com.quavebex.dominos.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.quavebex.dominos.R;

public class NotificationChannelsController extends ContextWrapper {

    private String primaryChannelId = "Dominos";

    private NotificationManager manager;

    @RequiresApi(api = Build.VERSION_CODES.O)
    public NotificationChannelsController(Context base) {
        super(base);

        // The id follows the localized app name, so a different locale string gives a different
        // channel id.
        primaryChannelId = getString(R.string.app_name);

        // Makes a new notification channel
        NotificationChannel primaryChannel = new NotificationChannel(
                primaryChannelId,
                primaryChannelId,
                NotificationManager.IMPORTANCE_DEFAULT
        );

        // Overall config of the notification channel
        primaryChannel.setLightColor(ContextCompat.getColor(this, R.color.colorPrimary));
        primaryChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        primaryChannel.enableLights(true);
        primaryChannel.enableVibration(true);

        // Creating a channel whose id already exists does not duplicate it, so a controller can be
        // built for each notification.
        getManager().createNotificationChannel(primaryChannel);

    }

    private NotificationManager getManager() {

        if (manager == null) {

            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        }

        return manager;
    }

    public String getPrimaryChannel() {
        return primaryChannelId;
    }
}
