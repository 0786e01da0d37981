// Stand-in for the maker's push-message library, which no registry serves: there is no push
// service here, so it does nothing.
package com.plusedroid.fcm;

import android.content.Context;

public class PlusedroidFCMManager {
  private static final PlusedroidFCMManager INSTANCE = new PlusedroidFCMManager();

  public static PlusedroidFCMManager getInstance(Context context) {
    return INSTANCE;
  }

  public void init() {
  }
}
