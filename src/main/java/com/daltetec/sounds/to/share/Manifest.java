/*
 * Holds one permission-name string constant in a nested permission class.
 */
package com.daltetec.sounds.to.share;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "tonos.ringtones.whatsapp.permission.C2D_MESSAGE";
  }
}
