/*
 * Produces an Intent that opens SplashScreen. build() attaches the Bundler's contents as extras,
 * and since nothing here adds to it, no values are passed.
 */
package com.quavebex.dominos;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;

/**
 * Intent builder for SplashScreen class.
 */
public class SplashScreen$$IntentBuilder {

    private Intent intent;
    private Bundler bundler = Bundler.create();

    public SplashScreen$$IntentBuilder(Context context) {
        intent = new Intent(context, SplashScreen.class);
    }

    public Intent build() {
        intent.putExtras(bundler.get());
        return intent;
    }
}
