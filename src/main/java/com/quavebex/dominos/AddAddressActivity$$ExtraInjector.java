/*
 * Copies the two launch extras of AddAddressActivity from the source into its fields.
 * customerAddress is optional and is left untouched when absent. profileAction is required, so a
 * missing one throws IllegalStateException after customerAddress has already been set.
 */
package com.quavebex.dominos;

import com.f2prateek.dart.Dart;
import com.quavebex.dominos.retrofit.objects.address.CustomerAddress;
import com.quavebex.dominos.utilities.DominosCodes;

/**
 * Dart: Injector for AddAddressActivity
 */
public class AddAddressActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, AddAddressActivity target, Object source) {
    Object sourceExtra;

    sourceExtra = finder.getExtra(source, "customerAddress");
    if (sourceExtra != null) {
      target.customerAddress = (CustomerAddress) sourceExtra;
    }

    sourceExtra = finder.getExtra(source, "profileAction");
    if (sourceExtra == null) {
      throw new IllegalStateException("Required extra with key 'profileAction' for field 'profileAction' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.profileAction = (DominosCodes.ProfileAction) sourceExtra;
  }
}
