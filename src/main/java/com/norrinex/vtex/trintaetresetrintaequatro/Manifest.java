package com.norrinex.vtex.trintaetresetrintaequatro;

/**
 * Generated manifest constants for this package.
 */
public final class Manifest {

  public static final class permission {

    /**
     * Permission to be able to receive messages from the GCM cloud.
     */

    public static final String C2D_MESSAGE = "com.norrinex.vtex.trintaetresetrintaequatro.permission.C2D_MESSAGE";
  }
}
