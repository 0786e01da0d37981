// Stand-in for the maker's more-apps library, which no registry serves: it copies the catalogue of
// the maker's other apps, a JSON array of objects with packageName and name, from the URL that the
// system property moreapps.url gives (none: no catalogue) into the app's cache, and reads it back.
package com.plusedroid.generics.moreapps;

import android.content.Context;

import com.plusedroid.generics.model.AppInfoModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MoreAppsManager {
  private final File cache;

  private MoreAppsManager(Context context) {
    cache = new File(context.getCacheDir(), "moreapps.json");
  }

  public static MoreAppsManager getInstance(Context context) {
    return new MoreAppsManager(context);
  }

  /** Downloads the catalogue off the main thread. */
  public void preloadJsonAndImages() {
    new Thread(new Runnable() {
      @Override public void run() {
        download();
      }
    }).start();
  }

  /** Replaces the cached catalogue with the one at moreapps.url; keeps it when that fails. */
  void download() {
    String url = System.getProperty("moreapps.url");
    if (url == null) {
      return;
    }
    File partial = new File(cache.getPath() + ".part");
    try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(partial)) {
      copy(in, out);
    } catch (IOException e) {
      Timber.w(e, "More apps catalogue not loaded");
      return;
    }
    partial.renameTo(cache);
  }

  /** The cached catalogue, empty when there is none or it can't be read. */
  List<AppInfoModel> getApps() {
    List<AppInfoModel> apps = new ArrayList<>();
    if (!cache.exists()) {
      return apps;
    }
    try (InputStream in = new FileInputStream(cache)) {
      ByteArrayOutputStream json = new ByteArrayOutputStream();
      copy(in, json);
      JSONArray array = new JSONArray(json.toString("UTF-8"));
      for (int i = 0; i < array.length(); i++) {
        JSONObject app = array.getJSONObject(i);
        apps.add(new AppInfoModel(app.getString("packageName"), app.getString("name")));
      }
    } catch (Exception e) {
      Timber.w(e, "More apps catalogue unreadable");
    }
    return apps;
  }

  private static void copy(InputStream in, OutputStream out) throws IOException {
    byte[] buffer = new byte[8192];
    for (int length; (length = in.read(buffer)) > 0; ) {
      out.write(buffer, 0, length);
    }
  }
}
