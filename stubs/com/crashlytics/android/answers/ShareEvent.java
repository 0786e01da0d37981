// Part of the stand-in for the Answers analytics service.
package com.crashlytics.android.answers;

public class ShareEvent extends AnswersEvent<ShareEvent> {
  public ShareEvent putMethod(String method) {
    return put("method", method);
  }

  public ShareEvent putContentType(String contentType) {
    return put("contentType", contentType);
  }
}
