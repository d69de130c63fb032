/*
 * Copies the required boolean extra userHasNoAddress into SelectAddressActivity, throwing
 * IllegalStateException when the finder returns null for that key.
 */
package com.quavebex.dominos;

import com.f2prateek.dart.Dart;

public class SelectAddressActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, SelectAddressActivity target, Object source) {
    Object object;
    object = finder.getExtra(source, "userHasNoAddress");
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'userHasNoAddress' for field 'userHasNoAddress' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.userHasNoAddress = (Boolean) object;
  }
}
