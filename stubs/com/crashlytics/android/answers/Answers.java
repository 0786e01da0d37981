// Stand-in for the Answers analytics service, which no registry serves: each event and its
// attributes go to android.util.Log under the tag Answers.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
  private static final Answers INSTANCE = new Answers();

  public static Answers getInstance() {
    return INSTANCE;
  }

  public void logShare(ShareEvent event) {
    log(event);
  }

  public void logContentView(ContentViewEvent event) {
    log(event);
  }

  public void logSearch(SearchEvent event) {
    log(event);
  }

  private void log(AnswersEvent<?> event) {
    Log.i("Answers", event.getClass().getSimpleName() + " " + event.attributes);
  }
}
