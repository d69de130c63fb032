/*
 * Reads the required email extra from the source through the finder and stores it in the
 * activity's field, failing when the extra is absent.
 */
package com.quavebex.dominos;

import com.f2prateek.dart.Dart;

public class VerificationRequiredActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, VerificationRequiredActivity target, Object source) {
    Object object;
    object = finder.getExtra(source, "email");
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'email' for field 'email' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.email = (String) object;
  }
}
