/*
 * Builds the Intent that opens AboutActivity. It adds whatever extras the Bundler holds, and
 * nothing in this builder adds any, so build() returns the intent with an empty extras bundle.
 */
package com.quavebex.dominos;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;

/**
* Builder for {@link com.quavebex.dominos.AboutActivity}
*/
public class AboutActivity$$IntentBuilder {
  private final Intent intent;
  private Bundler bundler = Bundler.create();

  public AboutActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, AboutActivity.class);
  }

  public Intent build() {
    intent.putExtras(bundler.get());
    return intent;
  }
}
