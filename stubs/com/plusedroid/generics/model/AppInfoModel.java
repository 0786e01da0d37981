// Part of the stand-in for the maker's more-apps library, which no registry serves: one app of the
// catalogue.
package com.plusedroid.generics.model;

public class AppInfoModel {
  private final String packageName;
  private final String name;

  public AppInfoModel(String packageName, String name) {
    this.packageName = packageName;
    this.name = name;
  }

  public String getPackageName() {
    return packageName;
  }

  @Override public String toString() {
    return name;
  }
}
