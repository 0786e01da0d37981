// Stand-in for the maker's ad library, which no registry serves: an ad service is not rebuilt, so
// no ad shows and an interstitial's follow-up action runs at once.
package com.plusedroid.ads;

import android.app.Activity;

public class AdManager {
  public interface InterstitialAction {
    void doAfterInterstitialAction();
  }

  public void initializeAds() {
  }

  public void resumeAds() {
  }

  public void pauseAds() {
  }

  public void destroyAds() {
  }

  public void displayInterstitial(double points) {
  }

  public void displayInterstitial(double points, InterstitialAction action) {
    action.doAfterInterstitialAction();
  }

  public static class AdManagerBuilder {
    public AdManagerBuilder(Activity activity) {
    }

    public AdManagerBuilder enableNativeOnView(int containerId, int unitIdResource) {
      return this;
    }

    public AdManagerBuilder enableInterstitialsWithUnitId(int unitIdResource) {
      return this;
    }

    public AdManager build() {
      return new AdManager();
    }
  }
}
