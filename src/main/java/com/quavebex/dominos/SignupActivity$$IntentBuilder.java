/*
 * Builds an explicit Intent that opens SignupActivity; build() attaches whatever extras the
 * Bundler has collected and returns the same Intent instance.
 */
package com.quavebex.dominos;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;

public class SignupActivity$$IntentBuilder {
  private Intent intent;

  private Bundler bundler = Bundler.create();

  public SignupActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, SignupActivity.class);
  }

  public Intent build() {
    intent.putExtras(bundler.get());
    return intent;
  }

}
