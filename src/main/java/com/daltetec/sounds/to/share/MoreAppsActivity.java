/*
 * Shows the more-apps list screen on top of a shared base activity, filling the layout's container
 * with a new list fragment. onCreate registers this activity as the fragment's click listener,
 * logs a content view, and builds an ad manager that shows a small native ad in the view with id
 * ads. The lifecycle methods then resume, pause and destroy that same ad manager, so onCreate must
 * have built it first.
 */
package com.daltetec.sounds.to.share;

import android.os.Bundle;
import android.support.v7.app.ActionBar;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.SearchEvent;
import com.plusedroid.ads.AdManager;
import com.plusedroid.generics.model.AppInfoModel;
import com.plusedroid.generics.moreapps.MoreAppsActivityBase;
import com.plusedroid.generics.moreapps.MoreAppsFragmentBase;
import com.plusedroid.generics.moreapps.MoreAppsListener;

public class MoreAppsActivity extends MoreAppsActivityBase implements MoreAppsListener {

  private AdManager adManager;

  @Override protected MoreAppsFragmentBase getMoreAppsFragment() {
    return new MoreAppsFragmentBase();
  }

  @Override protected int getFragmentContainerId() {
    return R.id.layout_more_apps;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.activity_more_apps_with_native);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
    super.onCreate(savedInstanceState);
    getCurrentFragment().setMoreAppsListener(this);
    setRefreshSchemeColors(
        new int[] { R.color.colorPrimary, R.color.colorAccent, R.color.colorPrimaryDark });

    Answers.getInstance()
        .logContentView(new ContentViewEvent().putContentName("MoreApps"));

    // Ads
    adManager = new AdManager.AdManagerBuilder(this).enableNativeOnView(R.id.ads,
        R.string.NATIVE_SMALL_UNIT_ID).build();
    // Starts loading ads once the ad manager is built.
    adManager.initializeAds();
  }

  @Override protected void onResume() {
    super.onResume();
    adManager.resumeAds();
  }

  @Override protected void onPause() {
    // Ads are paused before the superclass pause and destroyed before the superclass destroy, the
    // reverse of onResume, where the superclass runs first.
    adManager.pauseAds();
    super.onPause();
  }

  @Override protected void onDestroy() {
    adManager.destroyAds();
    super.onDestroy();
  }

  /**
   * Each tapped app is logged as a search event whose query is the app's package name.
   */
  @Override public void onAppClicked(AppInfoModel app) {
    Answers.getInstance()
        .logSearch(new SearchEvent().putQuery(app.getPackageName()));
  }
}
