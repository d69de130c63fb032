// Stand-in for Firebase Cloud Messaging, served here only in versions that need AndroidX: the
// service the app extends to receive pushes. No push service delivers here; a host or test may
// call onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
