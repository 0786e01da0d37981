// Part of the stand-in for the maker's more-apps library, which no registry serves: puts the
// subclass's catalogue fragment into the subclass's container.
package com.plusedroid.generics.moreapps;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public abstract class MoreAppsActivityBase extends AppCompatActivity {
  private MoreAppsFragmentBase fragment;

  protected abstract MoreAppsFragmentBase getMoreAppsFragment();

  protected abstract int getFragmentContainerId();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    fragment = getMoreAppsFragment();
    getSupportFragmentManager().beginTransaction()
        .replace(getFragmentContainerId(), fragment)
        .commit();
  }

  protected MoreAppsFragmentBase getCurrentFragment() {
    return fragment;
  }

  /** Colour resources for the refresh indicator. */
  protected void setRefreshSchemeColors(int[] colorIds) {
    fragment.setRefreshSchemeColors(colorIds);
  }
}
