/*
 * Exposes the app's C2D_MESSAGE permission string as a nested constant.
 */
package com.JallaTra.SuperHeroAdventures;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.JallaTra.SuperHeroAdventures.permission.C2D_MESSAGE";
  }
}
