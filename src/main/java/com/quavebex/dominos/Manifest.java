/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package com.quavebex.dominos;

public final class Manifest {
  public static final class permission {
    @SuppressWarnings("WeakerAccess")
    public static final String C2D_MESSAGE = "dominos.bg.permission.C2D_MESSAGE";
  }
}
