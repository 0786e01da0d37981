// Part of the stand-in for the maker's more-apps library, which no registry serves: lists the
// cached catalogue by name, reloads it on a pull, and opens the store page of a tapped app.
package com.plusedroid.generics.moreapps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.plusedroid.generics.apprater.AppRater;
import com.plusedroid.generics.model.AppInfoModel;

import java.util.List;

public class MoreAppsFragmentBase extends Fragment
    implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
  private MoreAppsListener listener;
  private int[] schemeColorIds;
  private SwipeRefreshLayout refreshLayout;
  private ArrayAdapter<AppInfoModel> adapter;

  public void setMoreAppsListener(MoreAppsListener listener) {
    this.listener = listener;
  }

  void setRefreshSchemeColors(int[] colorIds) {
    schemeColorIds = colorIds;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1,
        MoreAppsManager.getInstance(getContext()).getApps());
    ListView list = new ListView(getContext());
    list.setId(android.R.id.list);
    list.setAdapter(adapter);
    list.setOnItemClickListener(this);
    refreshLayout = new SwipeRefreshLayout(getContext());
    refreshLayout.addView(list);
    refreshLayout.setOnRefreshListener(this);
    if (schemeColorIds != null) {
      refreshLayout.setColorSchemeResources(schemeColorIds);
    }
    return refreshLayout;
  }

  @Override public void onRefresh() {
    final MoreAppsManager manager = MoreAppsManager.getInstance(getContext());
    final Handler mainThread = new Handler(Looper.getMainLooper());
    new Thread(new Runnable() {
      @Override public void run() {
        manager.download();
        final List<AppInfoModel> apps = manager.getApps();
        mainThread.post(new Runnable() {
          @Override public void run() {
            adapter.clear();
            adapter.addAll(apps);
            refreshLayout.setRefreshing(false);
          }
        });
      }
    }).start();
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    AppInfoModel app = adapter.getItem(position);
    if (listener != null) {
      listener.onAppClicked(app);
    }
    AppRater.openStorePage(getContext(), app.getPackageName());
  }
}
