/*
 * Copies intent extras into an AutoCompleteAddressActivity through Dart's finder.
 * customerPartialAddress is optional and left unchanged when absent, while a missing profileAction
 * throws IllegalStateException before that field is set; each value is cast to its field's type.
 */
package com.quavebex.dominos;

import com.f2prateek.dart.Dart;
import com.quavebex.dominos.utilities.DominosCodes;
import com.quavebex.dominos.utilities.objects.PartialAddress;

public class AutoCompleteAddressActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, final AutoCompleteAddressActivity target, Object source) {
    Object temp;
    temp = finder.getExtra(source, "customerPartialAddress");
    if (temp != null) {
      target.customerPartialAddress = (PartialAddress) temp;
    }
    temp = finder.getExtra(source, "profileAction");
    if (temp == null) {
      throw new IllegalStateException("Required extra with key 'profileAction' for field 'profileAction' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.profileAction = (DominosCodes.ProfileAction) temp;
  }
}
