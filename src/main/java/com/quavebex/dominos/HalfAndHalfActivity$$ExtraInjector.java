/*
 * Copies the launching intent's productId extra into HalfAndHalfActivity.productId, throwing
 * IllegalStateException when the extra is absent rather than assigning null.
 */
package com.quavebex.dominos;

import com.f2prateek.dart.Dart;

public class HalfAndHalfActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, HalfAndHalfActivity target, Object source) {
    Object value = null;
    value = finder.getExtra(source, "productId");
    if (value == null) {
      throw new IllegalStateException("Required extra with key 'productId' for field 'productId' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.productId = (java.lang.String) value;
  }
}
