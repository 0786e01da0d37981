// Stand-in for Fabric's kit loader, which no registry serves: there is no report server here, so it
// only logs the kits that it is handed.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
  /**
   * Fabric's own with initializes the kits and returns a Fabric; this stub returns nothing.
   */
  public static void with(Context context, Object... kits) {
    for (Object kit : kits) {
      Log.i("Fabric", "kit " + kit.getClass().getSimpleName() + " for " + context.getPackageName());
    }
  }
}
