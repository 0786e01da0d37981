// Part of the stand-in for the Answers analytics service.
package com.crashlytics.android.answers;

public class ContentViewEvent extends AnswersEvent<ContentViewEvent> {
  public ContentViewEvent putContentName(String contentName) {
    return put("contentName", contentName);
  }
}
