/*
 * Produces an Intent that opens TrackerActivity. build() attaches the Bundler's contents as
 * extras, and since nothing here adds to it, no values are passed.
 */
package com.quavebex.dominos;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;

/**
 * Intent builder for TrackerActivity class.
 */
public class TrackerActivity$$IntentBuilder {

    private Intent intent;
    private Bundler bundler = Bundler.create();

    public TrackerActivity$$IntentBuilder(Context context) {
        intent = new Intent(context, TrackerActivity.class);
    }

    public Intent build() {
        intent.putExtras(bundler.get());
        return intent;
    }
}
