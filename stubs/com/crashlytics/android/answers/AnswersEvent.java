// Part of the stand-in for the Answers analytics service: an event's attributes, kept in order.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AnswersEvent<T extends AnswersEvent<T>> {
  final Map<String, String> attributes = new LinkedHashMap<>();

  @SuppressWarnings("unchecked")
  T put(String key, String value) {
    attributes.put(key, value);
    return (T) this;
  }
}
