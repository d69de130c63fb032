/*
 * Builds the intent that opens the verification screen with its email extra; email has to be
 * called before build, because only the AllSet object it returns can build.
 */
package com.quavebex.dominos;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;

public class VerificationRequiredActivity$$IntentBuilder {
  private Intent intent;

  private Bundler bundler = Bundler.create();

  public VerificationRequiredActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, VerificationRequiredActivity.class);
  }

  public VerificationRequiredActivity$$IntentBuilder.AllSet email(String email) {
    bundler.put("email", email);
    return new VerificationRequiredActivity$$IntentBuilder.AllSet();
  }

  public class AllSet {
    public Intent build() {
      // Each build adds the extras to the same intent and returns it.
      intent.putExtras(bundler.get());
      return intent;
    }
  }
}
