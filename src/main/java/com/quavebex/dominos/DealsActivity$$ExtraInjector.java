/*
 * Copies the required "objectId" extra from a source into DealsActivity.objectId as a String,
 * throwing IllegalStateException when the extra is absent.
 */
package com.quavebex.dominos;

import com.f2prateek.dart.Dart;

public class DealsActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, DealsActivity target, Object source) {

    Object object;
    object = finder.getExtra(source, "objectId");
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'objectId' for field 'objectId' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.objectId = (String) object;

  }
}
