// Stand-in for the maker's launcher library, which no registry serves: it opens the activity that
// the subclass names and closes itself.
package com.plusedroid.safeguard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public abstract class SafeguardAbstractActivity extends Activity {
  protected abstract Class<? extends Activity> getActivityToStart();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    startActivity(new Intent(this, getActivityToStart()));
    finish();
  }
}
