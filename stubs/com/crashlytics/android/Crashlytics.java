// Stand-in for the Crashlytics crash reporter, which no registry serves: there is no report server
// here, so keys, the user identifier and log lines go to android.util.Log under the tag Crashlytics.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
  private static final String TAG = "Crashlytics";

  public static void setUserIdentifier(String identifier) {
    Log.i(TAG, "user " + identifier);
  }

  public static void setInt(String key, int value) {
    Log.i(TAG, key + "=" + value);
  }

  public static void setString(String key, String value) {
    Log.i(TAG, key + "=" + value);
  }

  public static void log(String message) {
    Log.i(TAG, message);
  }
}
