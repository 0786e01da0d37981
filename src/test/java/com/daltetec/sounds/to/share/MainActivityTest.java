/*
 * Robolectric tests that drive MainActivity as a user would, through its list rows, option dialog,
 * drawer, toolbar search and tabs, and check playback, favourites, sharing, ringtone setting and
 * the permission paths. Each test gets a freshly set-up activity from launch, which first hooks
 * the media player shadow so every player is recorded and every raw sound is identified by its
 * offset. The helpers rebuild row views from the adapter on each call, so assertions read the
 * list's current state rather than stale views. The expected seeded order is Campana, Risa,
 * Silbato, played from raw ca, ri and si.
 */
package com.daltetec.sounds.to.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.daltetec.sounds.to.share.helpers.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** What the main screen does, with the rules that it rests on. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  /**
   * Every MediaPlayer created, in creation order, filled by the create listener set in launch;
   * player() reads the newest, so a test that has started nothing would fail there with an
   * IndexOutOfBoundsException.
   */
  private final List<MediaPlayer> players = new ArrayList<>();
  private Application app;
  private ActivityController<MainActivity> controller;
  private MainActivity activity;
  private ListView list;

  /**
   * The shadow hooks and permissions are set before setup() builds the activity, so anything the
   * activity does while starting already sees them.
   */
  @Before public void launch() {
    app = RuntimeEnvironment.getApplication();
    // A raw resource is opened through a file descriptor, and this turns each such source into the
    // key raw@ plus its start offset; raw() builds the same key, so a resource found at offset
    // 2048 compares equal to raw@2048.
    DataSource.setFileDescriptorTransform((fd, offset) -> "raw@" + offset);
    // Every source reports a 600 ms duration and no preparation delay, so playback starts at once
    // and ends after 600 ms of looper time.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600, 0));
    ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    // With both storage permissions already granted the activity does not ask for them; without
    // them it requests them and finishes on denial, as StartTest shows.
    shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_EXTERNAL_STORAGE");
    // The media store as the app's target SDK has it: rows are taken as given.
    ShadowContentResolver.registerProviderInternal("media", null);
    // setup() runs create, start, postCreate and resume and makes the window visible, so the list
    // and the toolbar menu exist afterwards.
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    activity = controller.get();
    list = activity.findViewById(R.id.listVieww);
  }

  /**
   * Passing no convertView makes the adapter inflate and bind a new row each time, so icons and
   * visibility reflect the adapter's data at the moment of the call.
   */
  private View row(int position) {
    return list.getAdapter().getView(position, null, list);
  }

  private void tap(int position, int viewId) {
    // The click fires whatever listener the adapter bound on the fresh row; the view itself is
    // never attached to the list.
    row(position).findViewById(viewId).performClick();
  }

  private List<String> titles() {
    List<String> titles = new ArrayList<>();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      titles.add(((TextView) row(i).findViewById(R.id.title)).getText().toString());
    }
    return titles;
  }

  /**
   * Gives the resource id the row's drawable was loaded from, which lets a test tell the play,
   * pause and favourite icons apart.
   */
  private int icon(int position, int viewId) {
    return shadowOf(((ImageView) row(position).findViewById(viewId)).getDrawable())
        .getCreatedFromResId();
  }

  private MediaPlayer player() {
    return players.get(players.size() - 1);
  }

  /**
   * Asserts the newest player is playing before handing back its source, so every comparison
   * against raw() also checks that playback started.
   */
  private DataSource playing() {
    assertTrue(player().isPlaying());
    return shadowOf(player()).getDataSource();
  }

  private DataSource raw(int rawId) {
    return DataSource.toDataSource(
        "raw@" + app.getResources().openRawResourceFd(rawId).getStartOffset());
  }

  /**
   * performIdentifierAction runs the item's selection as a tap would, without the drawer having to
   * be open.
   */
  private void drawer(int itemId) {
    ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu()
        .performIdentifierAction(itemId, 0);
  }

  /**
   * The search widget is the action view of the toolbar's search item, so it exists only once the
   * options menu has been created.
   */
  private SearchView searchView() {
    return (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
        .findItem(R.id.search).getActionView();
  }

  /**
   * Opens the row's options dialog, clicks one option and requires that the option dismissed the
   * dialog itself.
   */
  private void dialogOption(int position, int optionId) {
    tap(position, R.id.options);
    Dialog dialog = ShadowDialog.getLatestDialog();
    dialog.findViewById(optionId).performClick();
    assertFalse(dialog.isShowing());
  }

  /**
   * Each call takes the next started activity off the queue, so two shares are read in the order
   * they were started; the chooser must wrap the real share intent.
   */
  private Intent sharedIntent() {
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
  }

  private ShadowContentResolver resolver() {
    return shadowOf(activity.getContentResolver());
  }

  /** The host's resolver numbers the rows that it takes from 1. */
  private Uri lastInsertedRow() {
    List<ShadowContentResolver.InsertStatement> inserts = resolver().getInsertStatements();
    // The id is the number of inserts so far, so after a second insert into the media table this
    // gives that table's URI with /2 appended.
    return ContentUris.withAppendedId(inserts.get(inserts.size() - 1).getUri(), inserts.size());
  }

  /**
   * Trace: row 0 plays ca and shows pause; row 1 then takes over and row 0 goes back to play;
   * tapping row 1 again stops it; row 2 runs to completion on its own; stopping the activity
   * releases the last player.
   */
  @Test public void playsAndStopsSounds() {
    tap(0, R.id.play);
    assertEquals(raw(R.raw.ca), playing());
    assertEquals(R.mipmap.pause, icon(0, R.id.play));

    tap(1, R.id.play);
    assertEquals(raw(R.raw.ri), playing());
    assertEquals(R.mipmap.play, icon(0, R.id.play));

    tap(1, R.id.play);
    assertFalse(player().isPlaying());
    assertEquals(R.mipmap.play, icon(1, R.id.play));

    tap(2, R.id.play);
    // One second is more than the 600 ms duration set in launch, so the completion callback fires
    // and the row resets.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertFalse(player().isPlaying());
    assertEquals(R.mipmap.play, icon(2, R.id.play));
    tap(2, R.id.play);
    assertEquals(raw(R.raw.si), playing());

    MediaPlayer last = player();
    // END is the state a player reaches after release(), so leaving the foreground frees the
    // player.
    controller.pause().stop();
    assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());
    assertEquals(R.mipmap.play, icon(2, R.id.play));
  }

  /**
   * Switching the listed set or the search query stops what is playing, and a play tap then plays
   * the sound shown at that position: position 0 is Silbato among favourites and Risa for the
   * query isa.
   */
  @Test public void favouritesAndSearchResultsPlayTheTappedRow() {
    tap(2, R.id.favorito);
    tap(1, R.id.play);
    drawer(R.id.favoritos2);
    assertFalse(player().isPlaying());
    tap(0, R.id.play);
    assertEquals(raw(R.raw.si), playing());
    assertEquals(R.mipmap.pause, icon(0, R.id.play));

    searchView().setQuery("isa", false);
    assertFalse(player().isPlaying());
    tap(0, R.id.play);
    assertEquals(raw(R.raw.ri), playing());

    // A query matching nothing leaves an empty adapter rather than failing.
    searchView().setQuery("zzz", false);
    assertEquals(0, list.getAdapter().getCount());
    controller.pause().stop();
  }

  /**
   * A favourite shows the filled star and a badge, is the only row listed under favourites, stays
   * in the full list, and a second tap removes it from the database as well.
   */
  @Test public void favouritesAreKeptAndListedFromTheDrawer() {
    tap(1, R.id.favorito);
    assertEquals(R.mipmap.favorito_on, icon(1, R.id.favorito));
    assertEquals(View.VISIBLE, row(1).findViewById(R.id.favorito_vinneta).getVisibility());
    drawer(R.id.favoritos2);
    assertEquals(Collections.singletonList("Risa"), titles());
    drawer(R.id.todos2);
    assertEquals(Arrays.asList("Campana", "Risa", "Silbato"), titles());

    tap(1, R.id.favorito);
    assertTrue(new DatabaseHelper(app).getSoundsFavoritos().isEmpty());
  }

  /**
   * Back with the drawer open closes the drawer instead of finishing the activity.
   */
  @Test public void backClosesTheOpenDrawer() {
    DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
    drawer.openDrawer(GravityCompat.START, false);
    activity.onBackPressed();
    // The close is animated: advancing the looper and calling computeScroll let the drawer settle,
    // and the last idle runs what it posted, before its state is read.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    drawer.computeScroll();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    assertFalse(activity.isFinishing());
  }

  /**
   * Matching ignores case and takes any substring, so ILB finds Silbato; an empty query with
   * favourites chosen and none marked gives zero rows, and closing the search view brings back all
   * three.
   */
  @Test public void searchMatchesSubstringsAndClosingShowsAll() {
    searchView().setQuery("ILB", false);
    assertEquals(Collections.singletonList("Silbato"), titles());
    searchView().setQuery("", false);
    drawer(R.id.favoritos2);
    assertEquals(0, list.getAdapter().getCount());
    searchView().setIconified(true);
    assertEquals(3, list.getAdapter().getCount());
  }

  /**
   * The toolbar item and the drawer item each start a chooser, and the loop reads both from the
   * queue with the same expected text.
   */
  @Test public void sharesTheAppFromMenuAndDrawer() {
    Toolbar toolbar = activity.findViewById(R.id.toolbar);
    activity.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.menu_share));
    drawer(R.id.share_app2);
    for (int i = 0; i < 2; i++) {
      assertEquals("Instala Sonidos para compartir "
              + "https://play.google.com/store/apps/details?id=tonos.ringtones.whatsapp",
          sharedIntent().getStringExtra(Intent.EXTRA_TEXT));
    }
  }

  /**
   * Sharing copies the raw sound to a SoundsShare folder under the title with .mp3 appended, as
   * many bytes as the resource; the dialog's share leaves the target app open, while the row's
   * WhatsApp button sets the package.
   */
  @Test public void sharesASoundToAnyAppOrWhatsApp() {
    dialogOption(1, R.id.share_sound);
    Intent share = sharedIntent();
    assertEquals("audio/*", share.getType());
    assertNull(share.getPackage());
    Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
    File copy = new File(stream.getPath());
    assertTrue(copy.getPath().endsWith("/SoundsShare/Risa.mp3"));
    assertEquals(app.getResources().openRawResourceFd(R.raw.ri).getLength(), copy.length());

    tap(2, R.id.share_whatsapp);
    share = sharedIntent();
    assertEquals("com.whatsapp", share.getPackage());
    assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString()
        .endsWith("/SoundsShare/Silbato.mp3"));
  }

  /**
   * Each pair is a dialog option id and the RingtoneManager type it must set; the new default is
   * the media row inserted for that option.
   */
  @Test public void setsTheDefaultNotificationRingtoneAndAlarm() {
    int[][] options = {{R.id.set_notification, RingtoneManager.TYPE_NOTIFICATION},
        {R.id.set_ringtone, RingtoneManager.TYPE_RINGTONE},
        {R.id.set_as_alarm, RingtoneManager.TYPE_ALARM}};
    for (int[] option : options) {
      dialogOption(1, option[0]);
      assertEquals(lastInsertedRow(), RingtoneManager.getActualDefaultRingtoneUri(activity, option[1]));
    }
  }

  /**
   * With the write-settings app op refused, choosing a ringtone sends the user to the system
   * screen for this package and leaves the default unset.
   */
  @Test public void withoutWriteSettingsAccessOpensItsScreen() {
    shadowOf(app.getSystemService(AppOpsManager.class)).setMode(
        AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(),
        AppOpsManager.MODE_ERRORED);
    dialogOption(1, R.id.set_ringtone);
    Intent settings = shadowOf(activity).getNextStartedActivity();
    assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
    assertEquals(Uri.parse("package:tonos.ringtones.whatsapp"), settings.getData());
    assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
  }

  /**
   * Granting WRITE_CONTACTS beforehand means no request is made; a picked contact gets the
   * inserted media row as its custom ringtone, while a cancelled pick with null data writes
   * nothing, so the update count stays one.
   */
  @Test public void setsAPickedContactsRingtoneUnlessThePickIsCancelled() {
    shadowOf(app).grantPermissions("android.permission.WRITE_CONTACTS");
    dialogOption(1, R.id.set_as_ringtone_contact);
    ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
    assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
    Uri contact = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 3);
    shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
    ShadowContentResolver.UpdateStatement update = resolver().getUpdateStatements().get(0);
    assertEquals(contact, update.getUri());
    assertEquals(lastInsertedRow().toString(),
        update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));

    dialogOption(2, R.id.set_as_ringtone_contact);
    pick = shadowOf(activity).getNextStartedActivityForResult();
    shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
    assertEquals(1, resolver().getUpdateStatements().size());
  }

  /**
   * Without WRITE_CONTACTS granted, the option asks for it; a denial result closes the dialog and
   * shows the not-granted toast.
   */
  @Test public void permanentlyDeniedContactsAccessShowsAToast() {
    tap(1, R.id.options);
    Dialog dialog = ShadowDialog.getLatestDialog();
    dialog.findViewById(R.id.set_as_ringtone_contact).performClick();
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        new int[] {PackageManager.PERMISSION_DENIED});
    assertFalse(dialog.isShowing());
    assertEquals(app.getString(R.string.write_contacts_not_granted),
        ShadowToast.getTextOfLatestToast());
  }

  /**
   * The info panel shows at start; the sounds tab hides it, shows the list and takes the primary
   * dark colour as its background.
   */
  @Test public void soundsTabShowsTheListAndHidesTheInfoPanel() {
    View info = activity.findViewById(R.id.info_container);
    assertEquals(View.VISIBLE, info.getVisibility());
    activity.findViewById(R.id.see_sounds).performClick();
    assertEquals(View.GONE, info.getVisibility());
    assertEquals(View.VISIBLE, list.getVisibility());
    assertEquals(app.getColor(R.color.colorPrimaryDark),
        ((ColorDrawable) activity.findViewById(R.id.see_sounds).getBackground()).getColor());
  }
}
