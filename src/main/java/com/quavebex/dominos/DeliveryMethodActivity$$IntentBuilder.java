/*
 * Builds the Intent that opens DeliveryMethodActivity: the constructor starts an empty bundle,
 * userHasNoAddress stores the one required flag, and only the returned AllSet offers build, so
 * callers cannot skip the flag.
 */
package com.quavebex.dominos;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;

public class DeliveryMethodActivity$$IntentBuilder {
  private Intent intent;

  private Bundler bundler;

  public DeliveryMethodActivity$$IntentBuilder(Context context) {
    bundler = Bundler.create();
    intent = new Intent(context, DeliveryMethodActivity.class);
  }

  public DeliveryMethodActivity$$IntentBuilder.AllSet userHasNoAddress(boolean value) {
    bundler.put("userHasNoAddress", value);
    return new AllSet();
  }

  public class AllSet {
    public Intent build() {
      // The bundle is copied into the intent only here, so the flag set earlier is included.
      intent.putExtras(bundler.get());
      return intent;
    }
  }
}
