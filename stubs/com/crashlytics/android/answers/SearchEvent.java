// Part of the stand-in for the Answers analytics service.
package com.crashlytics.android.answers;

public class SearchEvent extends AnswersEvent<SearchEvent> {
  public SearchEvent putQuery(String query) {
    return put("query", query);
  }
}
