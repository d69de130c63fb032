/*
 * Builds the Intent that opens CarryOutStoreActivity in a fixed order. The constructor targets the
 * activity, storeId() stores the required id and returns AllSet, and AllSet's build() attaches the
 * extras and returns the intent.
 */
package com.quavebex.dominos;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;

public class CarryOutStoreActivity$$IntentBuilder {
  private Intent intent;

  private Bundler bundler = Bundler.create();

  public CarryOutStoreActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, CarryOutStoreActivity.class);
  }

  public CarryOutStoreActivity$$IntentBuilder.AllSet storeId(int storeId) {
    bundler.put("storeId", storeId);
    return new CarryOutStoreActivity$$IntentBuilder.AllSet();
  }

  public class AllSet {
    public Intent build() {
      intent.putExtras(bundler.get());
      return intent;
    }
  }
}
