/*
 * Builds the Intent that opens CustomizeActivity in two steps, so the required productId has to be
 * given first. The constructor fixes the target component. productId records that key and returns
 * an AllSet, whose setters add the optional keys and return the same AllSet for chaining. All
 * values collect in one Bundler until build copies them into the intent as extras.
 */
package com.quavebex.dominos;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;

public class CustomizeActivity$$IntentBuilder {
  private Bundler bundler;
  private Intent intent;

  public CustomizeActivity$$IntentBuilder(Context context) {
    bundler = Bundler.create();
    intent = new Intent(context, CustomizeActivity.class);
  }

  public AllSet productId(String productId) {
    bundler.put("productId", productId);
    return new AllSet();
  }

  /**
   * AllSet is an inner class, so its setters write into the outer builder's bundler and intent.
   */
  public class AllSet {

    public AllSet fromDealsActivity(Boolean fromDealsActivity) {
      bundler.put("fromDealsActivity", fromDealsActivity);
      return this;
    }

    public AllSet fromDealsViewPosition(Integer fromDealsViewPosition) {
      bundler.put("fromDealsViewPosition", fromDealsViewPosition);
      return this;
    }

    public AllSet fromDealsViewProductId(String fromDealsViewProductId) {
      bundler.put("fromDealsViewProductId", fromDealsViewProductId);
      return this;
    }

    public AllSet fromDealsViewBasketProductId(String fromDealsViewBasketProductId) {
      bundler.put("fromDealsViewBasketProductId", fromDealsViewBasketProductId);
      return this;
    }

    public AllSet fromHalfAndHalfActivity(Boolean fromHalfAndHalfActivity) {
      bundler.put("fromHalfAndHalfActivity", fromHalfAndHalfActivity);
      return this;
    }

    public AllSet fromHalfAndHalfProductId(String fromHalfAndHalfProductId) {
      bundler.put("fromHalfAndHalfProductId", fromHalfAndHalfProductId);
      return this;
    }

    /**
     * Each call puts the collected extras into the same Intent instance and returns it, so
     * repeated builds hand back one shared object.
     */
    public Intent build() {
      intent.putExtras(bundler.get());
      return intent;
    }
  }
}
