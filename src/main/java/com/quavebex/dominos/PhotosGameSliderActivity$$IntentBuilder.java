/*
 * Builds an Intent that opens PhotosGameSliderActivity; build copies the Bundler's collected
 * extras into it, and nothing here adds any.
 */
package com.quavebex.dominos;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;

public class PhotosGameSliderActivity$$IntentBuilder {
    private Intent intent;

    private Bundler bundler = Bundler.create();

    public PhotosGameSliderActivity$$IntentBuilder(Context context) {
        intent = new Intent(context, PhotosGameSliderActivity.class);
    }

    public Intent build() {
        intent.putExtras(bundler.get());
        return intent;
    }
}
