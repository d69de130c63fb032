/*
 * Builds the Intent that starts BasketActivity, copying whatever extras its Bundler has gathered
 * into the Intent when build() is called.
 */
package com.quavebex.dominos;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;

public class BasketActivity$$IntentBuilder {
  private final Intent intent;

  private final Bundler bundler = Bundler.create();

  public BasketActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, BasketActivity.class);
  }

  public Intent build() {
    intent.putExtras(bundler.get());
    return intent;
  }
}
