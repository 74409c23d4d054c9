/*
 * Exposes the app's own permission name as a static string constant.
 */
package com.mirelix.bike;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.mirelix.bike.permission.C2D_MESSAGE";
  }
}
