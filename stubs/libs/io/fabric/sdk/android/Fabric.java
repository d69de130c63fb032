// Stand-in for the Fabric SDK that starts Crashlytics, which is not served here: starting it
// does nothing, as there is no crash-report service to send to.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Crashlytics crashlytics) {
    }
}
