// Part of the stand-in for the maker's more-apps library, which no registry serves.
package com.plusedroid.generics.moreapps;

import com.plusedroid.generics.model.AppInfoModel;

public interface MoreAppsListener {
  void onAppClicked(AppInfoModel app);
}
