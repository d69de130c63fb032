/*
 * Copies the four launch extras storeId, orderType, time and justShowMenu from a source into a
 * MenuActivity's fields, reading each one through the Dart finder and casting it to that field's
 * type. A null value throws IllegalStateException right away, so later extras are not read.
 */
package com.quavebex.dominos;

import com.f2prateek.dart.Dart;
import com.quavebex.dominos.utilities.DominosCodes;

public class MenuActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, MenuActivity target, Object source) {
    Object value = null;
    value = finder.getExtra(source, "storeId");
    if (null == value) {
      throw new IllegalStateException("Required extra with key 'storeId' for field 'storeId' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    // Fields are assigned as they are read, so if a later extra is missing, the earlier fields are
    // already set on target when the exception is thrown.
    target.storeId = (String) value;
    value = finder.getExtra(source, "orderType");
    if (null == value) {
      throw new IllegalStateException("Required extra with key 'orderType' for field 'orderType' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.orderType = (DominosCodes.DeliveryMethod) value;
    value = finder.getExtra(source, "time");
    if (null == value) {
      throw new IllegalStateException("Required extra with key 'time' for field 'time' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.time = (String) value;
    value = finder.getExtra(source, "justShowMenu");
    if (null == value) {
      throw new IllegalStateException("Required extra with key 'justShowMenu' for field 'justShowMenu' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    // The cast unboxes into the primitive boolean field, and the null check above prevents a
    // NullPointerException here.
    target.justShowMenu = (Boolean) value;
  }
}
