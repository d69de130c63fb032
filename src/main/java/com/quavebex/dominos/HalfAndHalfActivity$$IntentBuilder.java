/*
 * Builds an Intent that starts HalfAndHalfActivity: productId stores the one required extra in a
 * Bundler and returns AllSet, whose build copies that bundle into the intent.
 */
package com.quavebex.dominos;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;

public class HalfAndHalfActivity$$IntentBuilder {
  private Bundler bundler = Bundler.create();

  private Intent intent;

  public HalfAndHalfActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, HalfAndHalfActivity.class);
  }

  public AllSet productId(String productId) {
    bundler.put("productId", productId);
    return new AllSet();
  }

  public class AllSet {
    public Intent build() {
      intent.putExtras(bundler.get());
      return intent;
    }
  }
}
