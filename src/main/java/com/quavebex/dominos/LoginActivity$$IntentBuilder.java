/*
 * Builds an Intent that opens LoginActivity; build() adds the extras held in its Bundler, to which
 * nothing in this class adds any.
 */
package com.quavebex.dominos;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;

public class LoginActivity$$IntentBuilder {
  private Bundler bundler = Bundler.create();

  private Intent intent;

  public LoginActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, LoginActivity.class);
  }

  public Intent build() {
    intent.putExtras(bundler.get());
    return intent;
  }
}
