/*
 * Lists sounds bundled as raw resources, plays them, and shares them or installs them as system
 * sounds. On create, the database is seeded from R.raw and its rows are read into sounds, which
 * the adapter shows; search and the drawer swap that list through showSounds. One MediaPlayer
 * lives from onStart to onStop, and onSoundClick tracks the last clicked row to toggle playback.
 * Share and set-as actions run inside an interstitial callback: each copies the raw file into a
 * SoundsShare folder on external storage, then sends it or registers it in MediaStore. A contact
 * ringtone goes through a contact picker with request code 123, and ringtoneUri holds the sound's
 * Uri until the result arrives.
 */
package com.daltetec.sounds.to.share;

import android.Manifest;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ShareEvent;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.greysonparrelli.permiso.Permiso;
import com.greysonparrelli.permiso.PermisoActivity;
import com.plusedroid.ads.AdManager;
import com.plusedroid.generics.apprater.AppRater;
import com.daltetec.sounds.to.share.adapters.SoundAdapter;
import com.daltetec.sounds.to.share.helpers.DatabaseHelper;
import com.daltetec.sounds.to.share.models.Sound;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import timber.log.Timber;

public class MainActivity extends PermisoActivity
        implements NavigationView.OnNavigationItemSelectedListener, SoundAdapter.SoundAdapterContract {
    /**
     * Pattern whose single %s is filled with the app's package name to build the store link that
     * shareTextUrl shares.
     */
    public static final String GOOGLE_PLAY_LINK = "https://play.google.com/store/apps/details?id=%s";
    LinearLayout seeSoundsLayout;
    LinearLayout seeInfoLayout;
    RelativeLayout infoContainer;
    Button contactUsButton;
    /**
     * Built over the same list object as sounds in initVisualElements; showSounds hands it each
     * new list.
     */
    SoundAdapter soundAdapter;
    DatabaseHelper databaseHelper;
    private ListView soundListView;
    /**
     * The list currently shown; positions passed to onSoundClick and stored in playingPosition
     * index into it.
     */
    private ArrayList<Sound> sounds;
    /**
     * Created in onStart and released in onStop, so it is usable only between them; stopPlayback
     * returns it to idle so it can take a new source.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Index into the shown sounds list of the row last clicked; onSoundClick and onStop use it to
     * clear that row's playing flag while playingHolder is set.
     */
    private int playingPosition;
    /**
     * Holder of the last clicked row. It is null until a first click and after each showSounds,
     * which tells onSoundClick and onStop there is no earlier row to clear.
     */
    private SoundAdapter.Holder playingHolder;
    private AdManager adManager;
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Carries the sound's MediaStore Uri from setRingtoneToContact across the contact picker to
     * onActivityResult.
     */
    private Uri ringtoneUri;

    /**
     * Chooses in onSetAs which default sound is replaced (notification, ringtone or alarm), or
     * whether the sound goes to a single picked contact.
     */
    public enum SET_AS {NOTIFICATION, SOUND, ALARM, CONTACT}

    /**
     * Builds the share text from the install string, the app name and the store link, separated by
     * spaces, and offers it through a chooser titled with the share string. It is static, so any
     * Context can call it.
     */
    public static void shareTextUrl(Context ctx) {
        ApplicationInfo appInfo = ctx.getApplicationContext().getApplicationInfo();
        String shareText = ctx.getResources().getString(R.string.install) + " "
                + ctx.getResources().getString(R.string.app_name) + " "
                + String.format(GOOGLE_PLAY_LINK, appInfo.packageName);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, ctx.getResources().getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        ctx.startActivity(Intent.createChooser(sharingIntent, ctx.getResources().getString(R.string.share)));
    }

    private void openMoreApps() {
        Intent intent = new Intent(this, MoreAppsActivity.class);
        startActivity(intent);
    }

    /**
     * Seeds the database with one row for each two-character raw resource not yet stored. A
     * field's index count in R.raw's field array also picks its display name from sonidos_array
     * and is checked as database id count + 1; for example, the field at index 0 is looked up as
     * id 1. Rows already present are left untouched, so repeated launches add nothing. The string
     * array needs an entry at every such index.
     */
    public void listSoundsRaw() {
        Field[] soundFields = R.raw.class.getFields();
        for (int count = 0; count < soundFields.length; count++) {

            if (soundFields[count].getName().length() == 2) {
                if (databaseHelper.getSound(count + 1) == null) {
                    String[] soundsArray = getResources().getStringArray(R.array.sonidos_array);
                    Sound sound = new Sound(soundsArray[count], soundFields[count].getName(), false);
                    databaseHelper.createSound(sound);
                }
            }
        }
    }


    /**
     * Needs sounds loaded first, because the adapter is built over that list. The info text is
     * parsed as HTML from a string resource.
     */
    public void initVisualElements() {
        seeSoundsLayout = findViewById(R.id.see_sounds);
        seeInfoLayout = findViewById(R.id.see_info);
        contactUsButton = findViewById(R.id.contact_us);
        infoContainer = findViewById(R.id.info_container);
        soundListView = findViewById(R.id.listVieww);
        soundAdapter = new SoundAdapter(this, sounds, this);
        soundListView.setAdapter(soundAdapter);
        TextView textEditado = findViewById(R.id.tv_editado);
        textEditado.setText(Html.fromHtml(this.getResources().getString(R.string.info_sonidos_compartir)));
    }

    /**
     * Must run after initVisualElements, which finds the views these listeners use. The sounds tab
     * shows the list, hides the info container and marks itself with the darker color; the info
     * tab opens MoreAppsActivity instead of showing the info container.
     */
    public void initListeners() {
        seeSoundsLayout.setOnClickListener(new LinearLayout.OnClickListener() {
            @Override
            public void onClick(View view) {
                soundListView.setVisibility(View.VISIBLE);
                infoContainer.setVisibility(View.GONE);
                seeSoundsLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimaryDark));
                seeInfoLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
            }
        });
        seeInfoLayout.setOnClickListener(new LinearLayout.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMoreApps();
            }
        });
    }

    /**
     * Asks for write and read access to external storage, which the share and set-as actions need
     * to copy files. Only the write grant is checked: if it is refused, permanently or not, a
     * message is shown and the activity finishes.
     */
    private void requestStoragePermissions() {
        Permiso.getInstance().requestPermissions(new Permiso.IOnPermissionResult() {
            @Override
            public void onPermissionResult(Permiso.ResultSet resultSet) {

                if (resultSet.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                } else {
                    if (resultSet.isPermissionPermanentlyDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Toast.makeText(MainActivity.this, getString(R.string.permission), Toast.LENGTH_SHORT).show();
                        finish();

                    } else {
                        Toast.makeText(MainActivity.this, getString(R.string.permission), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }

            }

            @Override
            public void onRationaleRequested(Permiso.IOnRationaleProvided callback, String... permissions) {
                // When the platform asks for a rationale, the permission message is shown in a
                // dialog and the request resumes through callback.
                Permiso.getInstance().showRationaleInDialog(null, getString(R.string.permission), null, callback);
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Order matters here: databaseHelper must exist before listSoundsRaw seeds it, sounds must be
     * read before initVisualElements builds the adapter, and initListeners needs the views found
     * there. The storage request is sent first, but its answer arrives later through the callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        requestStoragePermissions();
        remoteConfig = FirebaseRemoteConfig.getInstance();
        adManager = new AdManager.AdManagerBuilder(this)
                .enableNativeOnView(R.id.native_container, R.string.NATIVE_SMALL_UNIT_ID)
                .enableInterstitialsWithUnitId(R.string.INTERSTITIAL_UNIT_ID)
                .build();
        adManager.initializeAds();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        databaseHelper = new DatabaseHelper(this);
        listSoundsRaw();
        sounds = databaseHelper.getSounds();
        initVisualElements();
        initListeners();

        AppRater.app_launched(this);
    }

    /**
     * Ads follow the activity lifecycle: they are resumed here, paused in onPause and destroyed in
     * onDestroy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        adManager.resumeAds();
    }

    /**
     * Each change of the search text reloads the list through databaseHelper.getSoundsByName, and
     * closing the search view restores the full list. Submitting only prints the query.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                System.out.println("on query submit: " + query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                showSounds(databaseHelper.getSoundsByName(newText));
                return true;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                showSounds(databaseHelper.getSounds());
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        boolean handled;
        switch (menuItem.getItemId()) {

            case R.id.menu_share: {
                // Logs a share event with Answers before opening the share chooser.
                Answers.getInstance().logShare(new ShareEvent().putMethod("Menu-Share").putContentType("google-play-url"));
                shareTextUrl(MainActivity.this);

                handled = true;
                break;
            }
            default: {
                handled = super.onOptionsItemSelected(menuItem);
                break;
            }
        }

        return handled;
    }

    @Override
    protected void onDestroy() {
        adManager.destroyAds();
        super.onDestroy();
    }

    /**
     * Completes setRingtoneToContact, where request code 123 marks the contact picker. On success,
     * the picked contact's custom ringtone is set to the stored ringtoneUri; on any other result,
     * the stored Uri is cleared.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 123) {
            if (resultCode == RESULT_OK) {
                Uri contactUri = data.getData();
                ContentValues ringtoneValues = new ContentValues();
                ringtoneValues.put(ContactsContract.Contacts.CUSTOM_RINGTONE, ringtoneUri.toString());
                getContentResolver().update(contactUri, ringtoneValues, null, null);
            } else {
                ringtoneUri = null;
            }
        }
    }

    /**
     * A back press first closes an open drawer and leaves the activity only when the drawer is
     * closed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        adManager.pauseAds();
        super.onPause();
    }

    /**
     * The favourites and all entries replace the shown list through showSounds; the other entries
     * open other screens or the rating flow. The drawer is closed and true is returned for every
     * item.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.more_apps2) {
            openMoreApps();
        } else if (id == R.id.share_app2) {
            shareTextUrl(MainActivity.this);
        } else if (id == R.id.rate_app2) {
            AppRater.rateNow(this);
        } else if (id == R.id.favoritos2) {
            showSounds(databaseHelper.getSoundsFavoritos());
        } else if (id == R.id.todos2) {
            showSounds(databaseHelper.getSounds());
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Shows another list and makes it the one that onSoundClick and onStop index: a sound still
     * playing stops, and no position into the old list is kept.
     */
    private void showSounds(ArrayList<Sound> shownSounds) {
        if (mediaPlayer.isPlaying())
            stopPlayback();
        sounds = shownSounds;
        playingHolder = null;
        soundAdapter.setSounds(sounds);
    }

    /**
     * Stores the sound's Uri and opens the contact picker; onActivityResult applies the Uri to the
     * picked contact.
     */
    @Override
    public void setRingtoneToContact(Uri soundUri) {
        ringtoneUri = soundUri;
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 123);
    }

    /**
     * Tapping another row stops the old sound and clears its flag. Tapping the same row toggles
     * it: it starts after the interstitial if stopped, and stops at once otherwise.
     * position is the row's index in the shown list, which sounds holds. playingPosition and
     * playingHolder are updated only after the toggle, so during the call they still point at the
     * previous click.
     */
    @Override
    public void onSoundClick(int position, SoundAdapter.Holder pHolder) {
        Timber.d("Sound clicked! Position : %d", position);
        // A different earlier row has its flag cleared and the player stopped before the new row
        // is toggled. For example, after row 2 was started, a tap on row 5 clears row 2 and stops
        // it; row 5 then goes from false to true and starts.
        if (playingHolder != null && playingPosition != position) {
            sounds.get(playingPosition).setIsPlaying(false);
            if (mediaPlayer != null)
                stopPlayback();
        }
        // The flag, not the player, decides the toggle: a second tap on row 5 reads true, sets it
        // to false and takes the stop branch.
        boolean isCurrentSongPlaying = sounds.get(position).isPlaying();
        sounds.get(position).setIsPlaying(!isCurrentSongPlaying);

        if (!isCurrentSongPlaying) {
            // The remote-config value ads_secondary_action_points is passed to
            // displayInterstitial; playback itself starts only in the callback.
            adManager.displayInterstitial(remoteConfig.getDouble("ads_secondary_action_points"), new AdManager.InterstitialAction() {
                @Override
                public void doAfterInterstitialAction() {
                    // The row's field holds the raw resource name, so the audio file is found by
                    // name lookup rather than by a fixed id.
                    int audioTrackId = getResources().getIdentifier(sounds.get(position).getField(), "raw", getPackageName());
                    AssetFileDescriptor afd = getResources().openRawResourceFd(audioTrackId);
                    try {
                        // setDataSource needs an idle player; a freshly created player and
                        // stopPlayback's reset both leave it that way. The descriptor is closed
                        // once setDataSource has taken its range.
                        mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                        afd.close();
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        // When the sound ends, the player is reset and this row's flag is cleared,
                        // so the list shows it stopped without another tap.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                stopPlayback();
                                sounds.get(position).setIsPlaying(false);
                                soundAdapter.notifyDataSetChanged();
                            }
                        });
                    } catch (IOException e) {
                        // Errors are only logged; the row's flag stays as it was set above.
                        Timber.e(e);
                    }
                }
            });
        } else {
            // Stopping takes effect at once; displayInterstitial is then called with 1.0 and no
            // follow-up action.
            stopPlayback();
            adManager.displayInterstitial(1.0);
        }
        // Redraws the rows so the changed flags show, then records this click for the next call.
        soundAdapter.notifyDataSetChanged();
        playingPosition = position;
        playingHolder = pHolder;
    }

    /**
     * Copies the sound to external storage and shares it as audio, with the chooser limited to the
     * package set below. Every step runs only inside the interstitial callback.
     */
    @Override
    public void onShareWithWhatsApp(final Sound sound) {
        adManager.displayInterstitial(remoteConfig.getDouble("ads_primary_action_points"), new AdManager.InterstitialAction() {
            @Override
            public void doAfterInterstitialAction() {
                int audioTrackId = getResources().getIdentifier(sound.getField(), "raw", getPackageName());

                try {
                    String newFolder = "/SoundsShare";
                    String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                    File myNewFolder = new File(extStorageDirectory + newFolder);
                    // mkdirs returns false when the folder already exists, so isDirectory lets an
                    // existing folder pass; if neither holds, nothing is shared.
                    if (myNewFolder.mkdirs() || myNewFolder.isDirectory()) {

                        // The file name is the sound's name plus .mp3, so sharing the same sound
                        // again overwrites the same file.
                        String filename = sound.getName() + ".mp3";
                        String saveFilePath = extStorageDirectory + newFolder + File.separator + filename;
                        copyRawResourceToFile(audioTrackId, saveFilePath);

                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("audio/*");
                        share.setPackage("com.whatsapp");
                        // The stream is a file: Uri built from the absolute path.
                        share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + saveFilePath));
                        startActivity(Intent.createChooser(share, getResources().getString(R.string.share)));
                    }
                } catch (IOException e) {
                    Timber.e(e);

                }
            }
        });
    }

    /**
     * Writes the sound to external storage, registers it in MediaStore and makes it a default
     * system sound or a contact ringtone, depending on type.
     */
    @Override
    public void onSetAs(final SET_AS type, final Sound sound) {
        adManager.displayInterstitial(remoteConfig.getDouble("ads_primary_action_points"), new AdManager.InterstitialAction() {
            @Override
            public void doAfterInterstitialAction() {
                // From API 23 on, changing default sounds needs the write-settings grant. Without
                // it, the settings screen for this package is opened and nothing is written.
                if ((Build.VERSION.SDK_INT >= 23 && Settings.System.canWrite(MainActivity.this)) || Build.VERSION.SDK_INT < 23) {
                    int audioTrackId = getResources().getIdentifier(sound.getField(), "raw", getPackageName());

                    try {
                        String newFolder = "/SoundsShare";
                        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                        File myNewFolder = new File(extStorageDirectory + newFolder);
                        if (myNewFolder.mkdirs() || myNewFolder.isDirectory()) {
                            String filename = sound.getName() + ".mp3";
                            String saveFilePath = extStorageDirectory + newFolder + File.separator + filename;
                            copyRawResourceToFile(audioTrackId, saveFilePath);
                            File f = new File(saveFilePath);

                            ContentValues values = new ContentValues();
                            values.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
                            values.put(MediaStore.MediaColumns.TITLE, filename.replace(".mp3", ""));
                            values.put(MediaStore.MediaColumns.SIZE, f.length());
                            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                            // The flags follow type: SOUND and CONTACT both mark the file as a
                            // ringtone, ALARM sets only IS_ALARM, and IS_MUSIC is always false.
                            values.put(MediaStore.Audio.Media.IS_RINGTONE, type == SET_AS.SOUND || type == SET_AS.CONTACT);
                            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, type == SET_AS.NOTIFICATION);
                            values.put(MediaStore.Audio.Media.IS_ALARM, type == SET_AS.ALARM);
                            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

                            Uri uri = MediaStore.Audio.Media.getContentUriForPath(f.getAbsolutePath());
                            // Deleting any row with the same DATA path before inserting keeps a
                            // single MediaStore row per file when the same sound is set again.
                            getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{f.getAbsolutePath()});
                            Uri newUri = getContentResolver().insert(uri, values);

                            // newUri from the insert becomes the default for the chosen type;
                            // CONTACT instead hands it to the contact picker flow, which
                            // onActivityResult finishes.
                            switch (type) {
                                case NOTIFICATION:
                                    RingtoneManager.setActualDefaultRingtoneUri(MainActivity.this, RingtoneManager.TYPE_NOTIFICATION, newUri);
                                    break;
                                case SOUND:
                                    RingtoneManager.setActualDefaultRingtoneUri(MainActivity.this, RingtoneManager.TYPE_RINGTONE, newUri);
                                    break;
                                case ALARM:
                                    RingtoneManager.setActualDefaultRingtoneUri(MainActivity.this, RingtoneManager.TYPE_ALARM, newUri);
                                    break;
                                case CONTACT:
                                    MainActivity.this.setRingtoneToContact(newUri);
                                    break;
                            }
                        }
                    } catch (IOException e) {
                        Timber.e(e);
                    }
                } else {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + MainActivity.this.getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MainActivity.this.startActivity(intent);
                }
            }
        });
    }

    /**
     * Takes the same copy-and-share steps as onShareWithWhatsApp, but the chooser is not limited
     * to one package.
     */
    @Override
    public void onShareWith(final Sound sound) {
        adManager.displayInterstitial(remoteConfig.getDouble("ads_primary_action_points"), new AdManager.InterstitialAction() {
            @Override
            public void doAfterInterstitialAction() {
                int audioTrackId = getResources().getIdentifier(sound.getField(), "raw", getPackageName());
                try {
                    String newFolder = "/SoundsShare";
                    String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                    File myNewFolder = new File(extStorageDirectory + newFolder);
                    if (myNewFolder.mkdirs() || myNewFolder.isDirectory()) {
                        String filename = sound.getName() + ".mp3";
                        String saveFilePath = extStorageDirectory + newFolder + File.separator + filename;
                        copyRawResourceToFile(audioTrackId, saveFilePath);

                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("audio/*");
                        share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + saveFilePath));
                        startActivity(Intent.createChooser(share, getResources().getString(R.string.share)));
                    }
                } catch (IOException e) {
                    Timber.e(e);
                }
            }
        });

    }

    /**
     * Copies a raw resource into outPutFile, creating or truncating it, in 1024-byte chunks until
     * read returns no more bytes (-1 at the end). Errors while opening, reading or writing
     * propagate to the caller. Errors while closing either stream are ignored, so both close
     * attempts always run.
     */
    private void copyRawResourceToFile(int rawResourceId, String outPutFile) throws IOException {

        InputStream myInput = getResources().openRawResource(rawResourceId);
        OutputStream myOutput = null;

        byte[] buffer = new byte[1024];
        try {
            myOutput = new FileOutputStream(outPutFile);
            int length;

            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
        } finally {
            try {
                if (myInput != null) {
                    myInput.close();
                }
            } catch (IOException e) {
            }
            try {
                if (myOutput != null) {
                    myOutput.close();
                }
            } catch (IOException e) {

            }
        }
    }

    /**
     * Pausing and then resetting leaves the player idle, ready for a new setDataSource; the player
     * is not released.
     */
    private void stopPlayback() {
        mediaPlayer.pause();
        mediaPlayer.reset();
    }

    /**
     * A new player is made on every start because onStop releases the previous one.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mediaPlayer = new MediaPlayer();
    }

    /**
     * Stops and releases the player, then clears the playing flag of the last clicked row, if
     * there is one, so that row no longer shows as playing.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (null != mediaPlayer) {
            if (mediaPlayer.isPlaying()) {
                stopPlayback();
            }
            mediaPlayer.release();
            if (playingHolder != null)
                sounds.get(playingPosition).setIsPlaying(false);
            soundAdapter.notifyDataSetChanged();
        }
    }


}
