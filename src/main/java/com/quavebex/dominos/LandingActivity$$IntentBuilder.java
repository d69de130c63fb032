/*
 * Builds an explicit Intent that opens LandingActivity, adding whatever extras the Bundler
 * collected when build is called.
 */
package com.quavebex.dominos;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;

public class LandingActivity$$IntentBuilder {
  private Intent intent;

  private Bundler bundler = Bundler.create();

  public LandingActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, LandingActivity.class);
  }

  public Intent build() {
    intent.putExtras(bundler.get());
    return intent;
  }
}
