/*
 * Builds the Intent that opens ForgotPasswordActivity; the activity takes no extras, so build only
 * attaches the empty bundle and returns the intent.
 */
package com.quavebex.dominos;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;

public class ForgotPasswordActivity$$IntentBuilder {
  private Intent intent;

  private Bundler bundler;

  public ForgotPasswordActivity$$IntentBuilder(Context context) {
    bundler = Bundler.create();
    intent = new Intent(context, ForgotPasswordActivity.class);
  }

  public Intent build() {
    intent.putExtras(bundler.get());
    return intent;
  }
}
