/*
 * Copies the required "userHasNoAddress" boolean from the extras source onto the activity, and
 * throws IllegalStateException when the key is absent rather than defaulting to false.
 */
package com.quavebex.dominos;

import com.f2prateek.dart.Dart;

public class DeliveryMethodActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, DeliveryMethodActivity target, Object source) {
    Object object;
    object = finder.getExtra(source, "userHasNoAddress");
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'userHasNoAddress' for field 'userHasNoAddress' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.userHasNoAddress = (boolean) object;
  }
}
