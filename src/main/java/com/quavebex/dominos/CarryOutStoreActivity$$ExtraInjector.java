/*
 * Copies the required int extra "storeId" from the source into the activity's storeId field, and
 * throws IllegalStateException when the extra is missing.
 */
package com.quavebex.dominos;

import com.f2prateek.dart.Dart;

public class CarryOutStoreActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, CarryOutStoreActivity target, Object source) {
    Object object;
    object = finder.getExtra(source, "storeId");
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'storeId' for field 'storeId' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.storeId = (int) object;
  }
}
