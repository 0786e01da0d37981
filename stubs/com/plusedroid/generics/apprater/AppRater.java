// Stand-in for the maker's app-rating helper, which no registry serves: it counts launches and, at
// the set count, asks the user to rate the app on its store page.
package com.plusedroid.generics.apprater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRater {
  static final int LAUNCHES_UNTIL_PROMPT = 5;
  static final String LAUNCH_COUNT = "launch_count";

  public static void app_launched(final Context context) {
    SharedPreferences preferences = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
    int launches = preferences.getInt(LAUNCH_COUNT, 0) + 1;
    preferences.edit().putInt(LAUNCH_COUNT, launches).apply();
    if (launches == LAUNCHES_UNTIL_PROMPT) {
      new AlertDialog.Builder(context)
          .setMessage("¿Te gusta " + context.getApplicationInfo().loadLabel(context.getPackageManager())
              + "? Valórala")
          .setPositiveButton("Valorar", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
              rateNow(context);
            }
          })
          .setNegativeButton("Más tarde", null)
          .show();
    }
  }

  public static void rateNow(Context context) {
    openStorePage(context, context.getPackageName());
  }

  /** Opens the store page of the given package. */
  public static void openStorePage(Context context, String packageName) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }
}
