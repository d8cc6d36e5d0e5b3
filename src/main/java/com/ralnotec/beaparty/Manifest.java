/*
 * Holds the app's custom permission names as string constants in a nested permission class.
 */
package com.ralnotec.beaparty;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.ralnotec.beaparty.permission.C2D_MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.ralnotec.beaparty.permission.MIPUSH_RECEIVE";
  }
}
