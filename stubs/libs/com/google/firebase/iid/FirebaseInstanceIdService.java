// Stand-in for Firebase instance ids, served here only in versions without
// FirebaseInstanceIdService and with AndroidX: the service the app extends to hear of a new push
// token. Nothing calls onTokenRefresh by itself here; a host or test may.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
