/*
 * Robolectric tests of the start-up path, the seeded sound list, the database helper's cursor
 * handling and upgrade, the storage-permission denial and log forwarding. The first test follows
 * the launcher intent through SafeguardActivity to MainActivity and checks each row; the others
 * work on DatabaseHelper, the permission callback and Timber directly.
 */
package com.daltetec.sounds.to.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daltetec.sounds.to.share.helpers.DatabaseHelper;
import com.daltetec.sounds.to.share.models.Sound;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

/**
 * The start from the launcher, the seeded list and the logging. The README's
 * start command runs the first test, which prints what MainActivity lists.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Test public void launcherOpensMainActivityListingTheSeededSounds() {
    shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_EXTERNAL_STORAGE");
    // getLong gives 0 for an unknown key, so reading 3 shows the config defaults were loaded
    // before this test ran.
    assertEquals(3, FirebaseRemoteConfig.getInstance().getLong("ads_show_interstitial_every"));
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    SafeguardActivity safeguard =
        Robolectric.buildActivity(SafeguardActivity.class, launch).setup().get();
    // SafeguardActivity must start MainActivity and finish itself.
    Intent next = shadowOf(safeguard).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(safeguard.isFinishing());

    MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
    ListView list = main.findViewById(R.id.listVieww);
    List<String> titles = new ArrayList<>();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      View row = list.getAdapter().getView(i, null, list);
      titles.add(((TextView) row.findViewById(R.id.title)).getText().toString());
      // Rows alternate by position: position 0 takes list_item_odd, position 1 blanco, position 2
      // list_item_odd again; no row starts as a favourite.
      assertEquals(app.getColor(i % 2 == 0 ? R.color.list_item_odd : R.color.blanco),
          ((ColorDrawable) row.findViewById(R.id.sound_container).getBackground()).getColor());
      assertEquals(View.GONE, row.findViewById(R.id.favorito_vinneta).getVisibility());
    }
    System.out.println("MainActivity lists: " + titles);
    assertEquals(Arrays.asList(app.getResources().getStringArray(R.array.sonidos_array)), titles);

    // Seeding again keeps three rows, so it does not add duplicates.
    main.listSoundsRaw();
    assertEquals(3, new DatabaseHelper(app).getSounds().size());
  }

  @Test public void queriesCloseTheirCursorsAndAnUpgradeLeavesAnEmptyTable() {
    DatabaseHelper helper = new DatabaseHelper(app);
    helper.createSound(new Sound("Risa", "ri", true));
    SQLiteDatabase db = helper.getWritableDatabase();
    // The baseline is taken after the database is opened, so only objects left unclosed by the
    // queries below would raise the count.
    int open = ShadowCloseGuard.getErrors().size();
    helper.getSound(1);
    helper.getSound(2);
    helper.getSounds();
    helper.getSoundsByName("is");
    helper.getSoundsFavoritos();
    assertEquals(open, ShadowCloseGuard.getErrors().size());

    // Upgrading from version 1 to 2 leaves the sounds table empty, including the Risa row created
    // above.
    helper.onUpgrade(db, 1, 2);
    assertTrue(helper.getSounds().isEmpty());
  }

  /**
   * No permissions are granted, so the activity requests both storage permissions; denying both
   * shows the permission toast and finishes it.
   */
  @Test public void deniedStorageAccessClosesMainActivity() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
    main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
    assertEquals(app.getString(R.string.permission), ShadowToast.getTextOfLatestToast());
    assertTrue(main.isFinishing());
  }

  @Test public void logsOtherThanVerboseGoToCrashlytics() {
    // Non-verbose Timber calls end up as Crashlytics log lines in the form [tag] : message, while
    // verbose ones are dropped.
    Timber.tag("Sonidos").i("hola");
    Timber.tag("Sonidos").v("ruido");
    List<String> messages = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Crashlytics")) {
      messages.add(item.msg);
    }
    assertTrue(messages.contains("[Sonidos] : hola"));
    assertFalse(messages.contains("[Sonidos] : ruido"));
  }
}
