/*
 * Copies intent extras into a CustomizeActivity's fields, reading each key from the source object
 * through the supplied Dart.Finder. Only productId is required. If it is missing,
 * IllegalStateException is thrown before any other field is touched. Each optional key is assigned
 * only when its value is non-null, so an absent extra leaves the field's own initial value, such
 * as false or -1.
 */
package com.quavebex.dominos;

import com.f2prateek.dart.Dart;

public class CustomizeActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, CustomizeActivity target, Object source) {
    Object value = null;
    value = finder.getExtra(source, "productId");
    if (null == value) {
      throw new IllegalStateException("Required extra with key 'productId' for field 'productId' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    // Each cast follows the declared field type, so an extra stored under this key with a
    // different type fails with ClassCastException.
    target.productId = (java.lang.String) value;
    value = finder.getExtra(source, "fromDealsActivity");
    if (null != value) {
      target.fromDealsActivity = (java.lang.Boolean) value;
    }
    value = finder.getExtra(source, "fromDealsViewPosition");
    if (null != value) {
      target.fromDealsViewPosition = (java.lang.Integer) value;
    }
    value = finder.getExtra(source, "fromDealsViewProductId");
    if (null != value) {
      target.fromDealsViewProductId = (java.lang.String) value;
    }
    value = finder.getExtra(source, "fromDealsViewBasketProductId");
    if (null != value) {
      target.fromDealsViewBasketProductId = (java.lang.String) value;
    }
    value = finder.getExtra(source, "fromHalfAndHalfActivity");
    if (null != value) {
      target.fromHalfAndHalfActivity = (java.lang.Boolean) value;
    }
    value = finder.getExtra(source, "fromHalfAndHalfProductId");
    if (null != value) {
      target.fromHalfAndHalfProductId = (java.lang.String) value;
    }
  }
}
