/*
 * Names MainActivity as the activity that the base safeguard screen starts.
 */
package com.daltetec.sounds.to.share;

import android.app.Activity;

import com.plusedroid.safeguard.SafeguardAbstractActivity;

public class SafeguardActivity extends SafeguardAbstractActivity {
  @Override
  protected Class<? extends Activity> getActivityToStart() {
    return MainActivity.class;
  }
}
