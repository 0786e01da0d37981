// Stand-in for Firebase Remote Config, which no registry serves. The defaults come from the app's
// defaultsMap XML; there is no config server, so a fetch always fails and nothing is activated.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
  private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
  private final Map<String, String> defaults = new HashMap<>();

  public static FirebaseRemoteConfig getInstance() {
    return INSTANCE;
  }

  /** Reads entry/key/value elements of a defaultsMap resource through the application context. */
  public void setDefaults(int xmlResourceId) {
    XmlResourceParser parser =
        ActivityThread.currentApplication().getResources().getXml(xmlResourceId);
    try {
      String key = null;
      String element = null;
      for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT;
          event = parser.next()) {
        if (event == XmlPullParser.START_TAG) {
          element = parser.getName();
        } else if (event == XmlPullParser.TEXT && "key".equals(element)) {
          key = parser.getText().trim();
        } else if (event == XmlPullParser.TEXT && "value".equals(element)) {
          defaults.put(key, parser.getText().trim());
        }
      }
    } catch (Exception e) {
      throw new IllegalArgumentException("Unreadable defaults " + xmlResourceId, e);
    } finally {
      parser.close();
    }
  }

  public boolean getBoolean(String key) {
    // Only the text true, in any case, gives true here, while Firebase also takes values such as
    // 1, yes and on.
    return Boolean.parseBoolean(defaults.get(key));
  }

  public long getLong(String key) {
    return (long) getDouble(key);
  }

  public double getDouble(String key) {
    String value = defaults.get(key);
    return value == null ? 0 : Double.parseDouble(value);
  }

  public Task<Void> fetch() {
    return Tasks.forException(new IllegalStateException("No remote config server"));
  }

  public boolean activateFetched() {
    return false;
  }
}
