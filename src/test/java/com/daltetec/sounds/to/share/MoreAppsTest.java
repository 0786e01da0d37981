/*
 * Robolectric tests for the more-apps screen and the rating prompt. A one-app JSON catalogue is
 * written to a temp file and its file URI published under the moreapps.url system property once
 * for the class, then removed after all tests. Each test launches MainActivity through launchMain,
 * which grants storage access first, and follows the intents the screens start.
 */
package com.daltetec.sounds.to.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.widget.ListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** The more-apps screen and rating the app. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
  /**
   * Static because the class-level setup and teardown share it.
   */
  private static File catalogue;
  private final Application app = RuntimeEnvironment.getApplication();

  /** The maker's catalogue, set before the app starts and preloads it. */
  @BeforeClass public static void publishCatalogue() throws IOException {
    catalogue = File.createTempFile("moreapps", ".json");
    Files.write(catalogue.toPath(),
        "[{\"packageName\":\"com.example.linterna\",\"name\":\"Linterna\"}]"
            .getBytes(StandardCharsets.UTF_8));
    // toURI gives a file: URI, so the catalogue is read from local disk.
    System.setProperty("moreapps.url", catalogue.toURI().toString());
  }

  @AfterClass public static void withdrawCatalogue() {
    System.clearProperty("moreapps.url");
    catalogue.delete();
  }

  private MainActivity launchMain() {
    shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_EXTERNAL_STORAGE");
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  private Intent drawer(MainActivity main, int itemId) {
    ((NavigationView) main.findViewById(R.id.nav_view)).getMenu()
        .performIdentifierAction(itemId, 0);
    return shadowOf(main).getNextStartedActivity();
  }

  @Test public void moreAppsListsTheCatalogueAndReportsATap() throws InterruptedException {
    // Waits up to 100 × 50 ms, five seconds in all, for the cache file; the loop goes on even if
    // it never appears, leaving the later asserts to fail.
    File cache = new File(app.getCacheDir(), "moreapps.json");
    for (int i = 0; i < 100 && !cache.exists(); i++) {
      Thread.sleep(50);
    }
    MainActivity main = launchMain();
    main.findViewById(R.id.see_info).performClick();
    Intent fromInfoTab = shadowOf(main).getNextStartedActivity();
    assertEquals(MoreAppsActivity.class.getName(), fromInfoTab.getComponent().getClassName());
    Intent fromDrawer = drawer(main, R.id.more_apps2);
    assertEquals(MoreAppsActivity.class.getName(), fromDrawer.getComponent().getClassName());

    MoreAppsActivity more = Robolectric.buildActivity(MoreAppsActivity.class, fromDrawer)
        .setup().get();
    ListView apps = more.findViewById(android.R.id.list);
    assertEquals("Linterna", apps.getAdapter().getItem(0).toString());
    // A tap reports an event naming the package under the Answers log tag and opens that app's
    // market page.
    apps.performItemClick(null, 0, 0);
    List<ShadowLog.LogItem> reported = ShadowLog.getLogsForTag("Answers");
    assertTrue(reported.get(reported.size() - 1).msg.contains("com.example.linterna"));
    assertEquals(Uri.parse("market://details?id=com.example.linterna"),
        shadowOf(more).getNextStartedActivity().getData());
  }

  /**
   * Launches are counted and only the fifth prompts: the drawer item opens the store page at once,
   * launches one to four show no dialog, and the fifth prompt's positive button opens the same
   * page.
   */
  @Test public void ratesFromTheDrawerAndAtTheFifthLaunch() {
    Uri storePage = Uri.parse("market://details?id=tonos.ringtones.whatsapp");
    MainActivity main = launchMain();
    assertEquals(storePage, drawer(main, R.id.rate_app2).getData());

    // Robolectric resets shared preferences between tests, so launch counting starts from zero and
    // this loop brings it to four.
    for (int launch = 2; launch < 5; launch++) {
      main = launchMain();
    }
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
    main = launchMain();
    AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
    rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // The dialog delivers button clicks through a message on the main looper, so it must be idled
    // before the started intent can be read.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(storePage, shadowOf(main).getNextStartedActivity().getData());
  }
}
