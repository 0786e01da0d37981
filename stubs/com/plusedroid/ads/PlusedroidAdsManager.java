// Stand-in for the maker's ad library, which no registry serves: an ad service is not rebuilt, so
// the configuration is taken and no ad shows.
package com.plusedroid.ads;

import android.content.Context;

public class PlusedroidAdsManager {
  private static final PlusedroidAdsManager INSTANCE = new PlusedroidAdsManager();

  public static void init(Context context) {
  }

  public static PlusedroidAdsManager getInstance() {
    return INSTANCE;
  }

  public void setConfiguration(AdsConfiguration configuration) {
  }

  public static class AdsConfiguration {
    public static class AdsConfigurationBuilder {
      public AdsConfigurationBuilder(Context context) {
      }

      public AdsConfigurationBuilder enableAds(boolean enabled) {
        return this;
      }

      public AdsConfigurationBuilder enableNativeAds(boolean enabled) {
        return this;
      }

      public AdsConfigurationBuilder enableInterstitialAds(boolean enabled) {
        return this;
      }

      public AdsConfigurationBuilder showInterstitialsEvery(int actions) {
        return this;
      }

      public AdsConfigurationBuilder enableRandomModeBetween(boolean enabled, int min, int max) {
        return this;
      }

      public AdsConfigurationBuilder enableTimeProtection(boolean enabled, int seconds) {
        return this;
      }

      public AdsConfigurationBuilder addTestDevices(String[] devices) {
        return this;
      }

      public AdsConfiguration build() {
        return new AdsConfiguration();
      }
    }
  }
}
