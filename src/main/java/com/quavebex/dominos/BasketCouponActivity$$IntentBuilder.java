/*
 * Builds the Intent that opens the coupon screen; build copies the Bundler's extras, none of which
 * are added here, into the intent and returns it.
 */
package com.quavebex.dominos;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;

public class BasketCouponActivity$$IntentBuilder {
  private Bundler bundler;

  private Intent intent;

  public BasketCouponActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, BasketCouponActivity.class);
    bundler = Bundler.create();
  }

  public Intent build() {
    intent.putExtras(bundler.get());
    return intent;
  }
}
