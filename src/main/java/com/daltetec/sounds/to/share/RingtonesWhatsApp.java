/*
 * Sets up the whole process at startup: crash reporting, a Timber tree that sends logs to crash
 * reports, preloading of more-apps data, push messaging and the ad library, then ad settings from
 * remote config. Ads are configured twice. The first pass uses the bundled defaults. The second
 * runs when a remote fetch completes. applyAdsConfiguration reads every ad setting from the
 * remote-config singleton, so setRemoteDefaults must run before the first pass, or those reads
 * return the library's static false and 0.
 */
package com.daltetec.sounds.to.share;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.plusedroid.ads.PlusedroidAdsManager;
import com.plusedroid.fcm.PlusedroidFCMManager;
import com.plusedroid.generics.moreapps.MoreAppsManager;

import io.fabric.sdk.android.Fabric;

import timber.log.Timber;

public class RingtonesWhatsApp extends Application {

  /**
   * The fetch runs asynchronously, and its callback runs after onCreate has returned. Fetched
   * values become active only when the task succeeds.
   */
  private void fetchRemoteConfig() {
    final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
    remoteConfig.fetch()
        .addOnCompleteListener(new OnCompleteListener<Void>() {
          @Override public void onComplete(@NonNull Task<Void> task) {
            if (task.isSuccessful()) {
              remoteConfig.activateFetched();
            }
            // Runs even when the fetch fails, so the ads are rebuilt from whatever values are
            // active, which may be only the defaults.
            applyAdsConfiguration();
          }
        });
  }

  @Override public void onCreate() {
    super.onCreate();
    Fabric.with(this, new Crashlytics());

    // Set up timber logger for crashlytics report
    Timber.plant(new CrashlyticsTree(this));

    // Save in cache json and images resources
    MoreAppsManager.getInstance(this)
        .preloadJsonAndImages();

    // FCM setup
    PlusedroidFCMManager.getInstance(this)
        .init();

    //Ads setup
    PlusedroidAdsManager.init(this);

    // Must come before the first applyAdsConfiguration call, so the getBoolean and getLong reads
    // find the bundled default values.
    setRemoteDefaults();

    // Configures ads right away, without waiting for the network fetch to return.
    applyAdsConfiguration();

    fetchRemoteConfig();
  }

  /**
   * Builds a complete ad configuration from remote-config keys and replaces the current one. The
   * long values are cast to int: the interstitial interval, the random min and max, and the
   * protection seconds. Test devices come from the test_devices string array resource.
   */
  private void applyAdsConfiguration() {
    // Get values from remote or defaults
    FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
    // Config remote configuration
    PlusedroidAdsManager.AdsConfiguration adsConfiguration =
        new PlusedroidAdsManager.AdsConfiguration.AdsConfigurationBuilder(this).enableAds(
            config.getBoolean("ads_enabled"))
            .enableNativeAds(config.getBoolean("ads_natives_enabled"))
            .enableInterstitialAds(
                config.getBoolean("ads_interstitials_enabled"))
            .showInterstitialsEvery((int) config.getLong("ads_show_interstitial_every"))
            .enableRandomModeBetween(
                config.getBoolean("ads_interstitial_random_mode"),
                (int) config.getLong("ads_interstitial_random_min"),
                (int) config.getLong("ads_interstitial_random_max"))
            .enableTimeProtection(
                config.getBoolean("ads_time_protection_enabled"),
                (int) config.getLong("ads_time_protection_seconds"))
            .addTestDevices(getResources().getStringArray(R.array.test_devices))
            .build();
    PlusedroidAdsManager.getInstance().setConfiguration(adsConfiguration);
  }

  private void setRemoteDefaults() {
    FirebaseRemoteConfig.getInstance().setDefaults(R.xml.remote_defaults);
  }

  /**
   * Timber tree that forwards log calls to Crashlytics. The constructor sets the device's
   * ANDROID_ID as the crash report's user identifier.
   */
  static class CrashlyticsTree extends Timber.Tree {

    CrashlyticsTree(Context context) {
      Crashlytics.setUserIdentifier(Settings.Secure.getString(context.getContentResolver(),
          Settings.Secure.ANDROID_ID));
    }

    /**
     * Verbose calls are dropped. Otherwise the priority, tag and message are stored as custom keys
     * that each later call overwrites, and the line is also added to the crash log. For example,
     * tag null with message "x" stores tag "Untagged" but logs "[null] : x", because the log line
     * uses the raw tag.
     */
    @Override protected void log(int priority, String tag, String message, Throwable t) {
      if (priority == Log.VERBOSE) {
        return;
      }

      Crashlytics.setInt("priority", priority);
      Crashlytics.setString("tag", TextUtils.isEmpty(tag) ? "Untagged" : tag);
      Crashlytics.setString("message", message);
      Crashlytics.log("[" + tag + "] : " + message);
    }
  }
}
