// Stand-in for the Facebook in-app notifications library, which is not served here: it shows no
// cards, so the app falls back to its own tray notification for every push.
package com.facebook.notifications;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class NotificationsManager {

    private NotificationsManager() {
    }

    public static boolean canPresentCard(Bundle bundle) {
        return false;
    }

    public static void presentNotification(Context context, Bundle bundle, Intent intent) {
    }

    public static boolean presentCardFromNotification(Activity activity) {
        return false;
    }
}
