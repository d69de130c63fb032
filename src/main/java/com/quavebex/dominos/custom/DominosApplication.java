/*
 * Sets up the app process at launch: crash reporting, chat, the stored language and locale, and
 * the REST client's language token. It then watches the whole process's lifecycle to send a
 * reminder about an unfinished basket. When the app goes to the background with items in the
 * basket, an alarm is set to broadcast a prepared notification to BasketPushReceiver five minutes
 * later. When the app returns to the foreground, the same alarm is cancelled. Cancelling works
 * because both paths build equal PendingIntents (same receiver class, request code 0), which is
 * what AlarmManager compares.
 */
package com.quavebex.dominos.custom;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.quavebex.dominos.BasketActivity;
import com.quavebex.dominos.R;
import com.quavebex.dominos.library.AnalyticsApplication;
import com.quavebex.dominos.library.SharedPreferencesStorage;
import com.quavebex.dominos.library.enums.SharedPreferenceKey;
import com.quavebex.dominos.push.BasketPushReceiver;
import com.quavebex.dominos.push.NotificationChannelsController;
import com.quavebex.dominos.retrofit.DominosRestClient;
import com.quavebex.dominos.utilities.DominosData;
import com.quavebex.dominos.utilities.Utilities;

import io.fabric.sdk.android.Fabric;

public class DominosApplication extends AnalyticsApplication implements LifecycleObserver {

    /**
     * Holds the last scheduled broadcast; cancelNotification builds its own equal PendingIntent
     * instead of reading this field.
     */
    private PendingIntent pendingIntent;
    private AlarmManager alarmManager;

    @Override
    public void onCreate() {
        super.onCreate();

        CrashlyticsCore crashlyticsCore = new CrashlyticsCore.Builder()
                .disabled(false)
                .build();

        Fabric.with(this, new Crashlytics.Builder()
                .core(crashlyticsCore)
                .build());

        CountrySettings.initializeChat();

        // Falls back to "bg" when no language is stored; this must run before the locale and token
        // lines below, which read it back.
        DominosData.getInstance().setLanguage(SharedPreferencesStorage.getInstance(this).get(SharedPreferenceKey.LANGUAGE_PREFERENCES, "bg"));

        Utilities.setLocale(this, "en");
        Utilities.setLocale(this, DominosData.getInstance().getLocale());

        // The request language token comes from the same stored language, so server texts follow
        // the chosen UI language.
        DominosRestClient.setLanguage(Utilities.getLanguageToken(DominosData.getInstance().getLanguage()));

        // The alarm manager must be set before the observer is registered on the next line,
        // because an ON_START event calls cancelNotification, which uses it.
        alarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);
        // ProcessLifecycleOwner reports the app as a whole, so ON_START/ON_STOP fire when the
        // first activity becomes visible and after the last one stops, not on every screen change.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void created() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void started() {
        // Drops any reminder pending from the last stop, so it only fires if the app stays in the
        // background for the full delay.
        cancelNotification();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stopped() {
        // 5 * 60 * 1000 = 300000 ms, five minutes; an empty basket schedules nothing.
        if (DominosData.getInstance().countBasketItems() > 0)
            scheduleNotification(getNotification(), 5 * 60 * 1000);
    }

    private void cancelNotification() {
        Intent intent = new Intent(this, BasketPushReceiver.class);
        intent.putExtra(BasketPushReceiver.NOTIFICATION_ID, 10);
        intent.putExtra(BasketPushReceiver.NOTIFICATION, getNotification());
        intent.putExtra("isFromNotification", true);
        // The extras differ from the scheduled intent, but PendingIntent matching ignores extras,
        // so this still finds and cancels the alarm set by scheduleNotification.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        alarmManager.cancel(pendingIntent);
    }

    private void scheduleNotification(Notification notification, int delay) {
        Intent notificationIntent = new Intent(this, BasketPushReceiver.class);
        notificationIntent.putExtra(BasketPushReceiver.NOTIFICATION_ID, 10);
        notificationIntent.putExtra(BasketPushReceiver.NOTIFICATION, notification);
        notificationIntent.putExtra("isFromNotification", true);

        pendingIntent = PendingIntent.getBroadcast(this, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        // The ELAPSED_REALTIME base counts from boot and includes sleep, so wall-clock changes do
        // not shift the reminder; WAKEUP wakes the device to deliver it.
        long timeInMillis = SystemClock.elapsedRealtime() + delay;

        // Setting an alarm with an equal PendingIntent replaces the earlier one, so repeated stops
        // leave a single pending reminder.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                timeInMillis, pendingIntent);
    }

    /**
     * Builds the reminder; tapping it opens BasketActivity with the "isFromNotification" extra and
     * action set.
     */
    private Notification getNotification() {
        NotificationCompat.Builder builder;
        String contentText;
        String contentTitle = getString(R.string.app_name);
        // The code point is above U+FFFF, so getEmojiByUnicode must turn it into a surrogate pair
        // before it can be concatenated.
        contentText = getEmojiByUnicode(0x1F60A) + " " + getString(R.string.basket_notification);

        Intent basketIntent = new Intent(this, BasketActivity.class);
        basketIntent.putExtra("isFromNotification", true);
        basketIntent.setAction("isFromNotification");
        // SINGLE_TOP reuses a BasketActivity already on top, delivering the intent to it instead
        // of stacking a second copy.
        basketIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                basketIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // From Android O on, a notification without a channel is not shown, so the builder gets
        // the primary channel there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelsController notificationChannelsController = new NotificationChannelsController(this.getApplicationContext());
            builder = new NotificationCompat.Builder(this.getApplicationContext(), notificationChannelsController.getPrimaryChannel());
        } else {
            builder = new NotificationCompat.Builder(this.getApplicationContext());
        }

        builder.setSmallIcon(R.drawable.icon_dominos_small)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(contentText)
                        .setBigContentTitle(contentTitle))
                .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                        R.drawable.icon_dominos_small))
                .setTicker(contentTitle)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE)
                .setAutoCancel(true);

        return builder.build();
    }

    private String getEmojiByUnicode(int unicode) {
        // Character.toChars returns two chars for supplementary code points; for 0x1F60A the
        // resulting string has length 2.
        return new String(Character.toChars(unicode));
    }
}
