/*
 * Reads the "justShowMenu" extra through the finder and sets it on the activity; when the extra is
 * absent, the field keeps its default.
 */
package com.quavebex.dominos;

import com.f2prateek.dart.Dart;

public class SelectStoreActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, SelectStoreActivity target, Object source) {
    Object __value;
    __value = finder.getExtra(source, "justShowMenu");
    if (__value != null) {
        target.justShowMenu = (java.lang.Boolean) __value;
    }
  }
}
