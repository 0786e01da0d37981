/*
 * List adapter that binds Sound rows and forwards each row or dialog action to a
 * SoundAdapterContract host. The one exception is favorite toggles, which it saves itself through
 * DatabaseHelper. getView reuses row views through a Holder stored as the view's tag. On every
 * call it rebinds the title, the play or pause icon, the favorite state, the alternating
 * background and all click listeners. The options button opens a dialog whose five entries map to
 * set-as targets or to sharing. The contact entry first asks for the write-contacts permission.
 */
package com.daltetec.sounds.to.share.adapters;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.greysonparrelli.permiso.Permiso;
import com.daltetec.sounds.to.share.MainActivity;
import com.daltetec.sounds.to.share.R;
import com.daltetec.sounds.to.share.helpers.DatabaseHelper;
import com.daltetec.sounds.to.share.models.Sound;

import java.util.ArrayList;

public class SoundAdapter extends BaseAdapter {

  /**
   * Static, so each new adapter's constructor overwrites the inflater that every instance uses.
   */
  private static LayoutInflater inflater = null;
  private ArrayList<Sound> sounds;
  private Context context;
  /**
   * Holds the most recently opened options dialog. The dialog's listeners read this field when
   * they are clicked.
   */
  private Dialog dialog;
  private SoundAdapterContract contract;
  private DatabaseHelper databaseHelper;

  /**
   * The activity serves as the Context for inflation, drawables, toasts and the database helper.
   * The sounds list is kept by reference.
   */
  public SoundAdapter(MainActivity activity, ArrayList<Sound> sounds,
      SoundAdapterContract contract) {
    context = activity;
    this.sounds = sounds;
    databaseHelper = new DatabaseHelper(context);
    this.contract = contract;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  /**
   * Builds a fresh untitled dialog on each call. The notification, ringtone and alarm entries pass
   * NOTIFICATION, SOUND and ALARM to onSetAs. The share entry calls onShareWith. Each entry
   * dismisses the dialog after its action.
   */
  private void showSoundDialog(final Sound sound) {
    dialog = new Dialog(context);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dialog_sound);
    LinearLayout shareLinearLayout, alarmLinearLayout, notificationLinearLayout, ringtoneLinearLayout, writeRingtoneToContactLinearLayout;

    shareLinearLayout = dialog.findViewById(R.id.share_sound);
    notificationLinearLayout = dialog.findViewById(R.id.set_notification);
    ringtoneLinearLayout = dialog.findViewById(R.id.set_ringtone);
    alarmLinearLayout = dialog.findViewById(R.id.set_as_alarm);
    writeRingtoneToContactLinearLayout = dialog.findViewById(R.id.set_as_ringtone_contact);

    notificationLinearLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        contract.onSetAs(MainActivity.SET_AS.NOTIFICATION, sound);
        dialog.dismiss();
      }
    });

    ringtoneLinearLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        contract.onSetAs(MainActivity.SET_AS.SOUND, sound);
        dialog.dismiss();
      }
    });

    shareLinearLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        shareSound(sound);
        dialog.dismiss();
      }
    });

    alarmLinearLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        contract.onSetAs(MainActivity.SET_AS.ALARM, sound);
        dialog.dismiss();
      }
    });

    writeRingtoneToContactLinearLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // If the permission is granted, the sound goes to the contact flow. If it is permanently
        // denied, the dialog closes and a toast explains why. On a plain denial neither branch
        // runs and the dialog stays open.
        Permiso.getInstance()
            .requestPermissions(new Permiso.IOnPermissionResult() {
              @Override public void onPermissionResult(Permiso.ResultSet resultSet) {
                if (resultSet.isPermissionGranted(Manifest.permission.WRITE_CONTACTS)) {
                  setAsContact(sound);
                  dialog.dismiss();
                } else if (resultSet.isPermissionPermanentlyDenied(Manifest.permission.WRITE_CONTACTS)) {
                  dialog.dismiss();
                  Toast.makeText(context,
                      context.getString(R.string.write_contacts_not_granted),
                      Toast.LENGTH_SHORT)
                      .show();
                }
              }

              // Called when a rationale should be shown first. The explanation dialog gets null
              // for its title and button text, and the library's callback continues the request.
              @Override public void onRationaleRequested(Permiso.IOnRationaleProvided callback,
                  String... permissions) {
                Permiso.getInstance()
                    .showRationaleInDialog(null,
                        context.getString(R.string.write_contacts_permission_needed),
                        null, callback);
              }
            }, Manifest.permission.WRITE_CONTACTS);
      }
    });

    dialog.show();
  }

  /**
   * Forwards the CONTACT target and closes the dialog. The permission callback then calls dismiss
   * on it again.
   */
  private void setAsContact(Sound sound) {
    contract.onSetAs(MainActivity.SET_AS.CONTACT, sound);
    dialog.dismiss();
  }

  /**
   * Replaces the list reference and asks the list to redraw. Existing rows pick up positions from
   * the new list on their next getView.
   */
  public void setSounds(ArrayList<Sound> mSounds) {
    sounds = mSounds;
    notifyDataSetChanged();
  }

  public void shareSound(Sound sound) {
    contract.onShareWith(sound);
  }

  public void shareSoundWhatsApp(Sound sound) {
    contract.onShareWithWhatsApp(sound);
  }

  @Override
  public int getCount() {
    return sounds.size();
  }

  /**
   * Returns the boxed position rather than the Sound. getItemId returns the same number.
   */
  @Override
  public Object getItem(int position) {
    return position;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    Holder holder;
    Drawable drawable;
    // A row is inflated only when there is no view to recycle. Otherwise the Holder attached as
    // its tag is reused, which skips the findViewById lookups.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.sound_item, parent, false);
      holder = new Holder();
      convertView.setTag(holder);

      holder.playButton = convertView.findViewById(R.id.play);
      holder.shareWhatsAppButton = convertView.findViewById(R.id.share_whatsapp);
      holder.favoriteButton = convertView.findViewById(R.id.favorito);
      holder.optionsButton = convertView.findViewById(R.id.options);
      holder.title = convertView.findViewById(R.id.title);
      holder.favoriteBadge = convertView.findViewById(R.id.favorito_vinneta);
      holder.container = convertView.findViewById(R.id.sound_container);
    } else {
      holder = (Holder) convertView.getTag();
    }
    holder.title.setText(sounds.get(position)
        .getName());
    //pongo la imagen de pausa o de play según si el sonido se está reproduciendo
    drawable =
        ContextCompat.getDrawable(context, sounds.get(position)
            .isPlaying() ? R.mipmap.pause : R.mipmap.play);

    holder.playButton.setImageDrawable(drawable);
    holder.playButton.setTag("stop");
    // The tag mirrors the favorite state, and the click listener below reads it to decide which
    // way to toggle.
    if (sounds.get(position)
        .isFavorito()) {
      holder.favoriteButton.setImageDrawable(
          ContextCompat.getDrawable(context, R.mipmap.favorito_on));
      holder.favoriteBadge.setVisibility(View.VISIBLE);
      holder.favoriteButton.setTag("favorito");
    } else {
      holder.favoriteButton.setImageDrawable(
          ContextCompat.getDrawable(context, R.mipmap.favorito_off));
      holder.favoriteBadge.setVisibility(View.GONE);
      holder.favoriteButton.setTag("no_favorito");
    }
    // Even positions such as 0 and 2 get list_item_odd, and odd positions get white.
    if (position % 2 == 0) {
      holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.list_item_odd));
    } else {
      holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.blanco));
    }
    //Alterna el estado de favorito y lo guarda en la base de datos
    final Holder holderRef = holder;

    // Listeners are recreated on every bind, so a recycled row never keeps the position of the row
    // it showed before. A tap flips the icon, badge, tag and the Sound's flag together, then
    // writes the Sound back with updateSound. For example, a row tagged favorito becomes
    // no_favorito and its badge is hidden.
    holder.favoriteButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (holderRef.favoriteButton.getTag()
            .equals("favorito")) {
          holderRef.favoriteButton.setImageDrawable(
              ContextCompat.getDrawable(context, R.mipmap.favorito_off));
          holderRef.favoriteButton.setTag("no_favorito");
          holderRef.favoriteBadge.setVisibility(View.GONE);
          sounds.get(position)
              .setFavorito(false);
        } else {
          holderRef.favoriteButton.setImageDrawable(
              ContextCompat.getDrawable(context, R.mipmap.favorito_on));
          holderRef.favoriteButton.setTag("favorito");
          holderRef.favoriteBadge.setVisibility(View.VISIBLE);
          sounds.get(position)
              .setFavorito(true);
        }

        databaseHelper.updateSound(sounds.get(position));
      }
    });

    // Playback is left to the contract, which receives this row's position and Holder.
    holder.playButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        contract.onSoundClick(position, holderRef);
      }
    });

    holder.optionsButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        showSoundDialog(sounds.get(position));
      }
    });

    holder.shareWhatsAppButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        shareSoundWhatsApp(sounds.get(position));
      }
    });

    return convertView;
  }

  /**
   * Cached child views of one row. The fields are package-private, so only classes in this package
   * can read them directly.
   */
  public class Holder {
    ImageView playButton;
    ImageView shareWhatsAppButton;
    ImageView optionsButton;
    ImageView favoriteButton;
    ImageView favoriteBadge;
    RelativeLayout container;
    TextView title;
  }

  /**
   * Callbacks through which the adapter hands user actions to its host. The dialog passes one of
   * NOTIFICATION, SOUND, ALARM or CONTACT to onSetAs.
   */
  public interface SoundAdapterContract {
    void onSetAs(MainActivity.SET_AS set_as, Sound sound);

    void onShareWith(Sound sound);

    void onShareWithWhatsApp(Sound sound);

    void onSoundClick(int position, Holder holder);

    void setRingtoneToContact(Uri ringtone);
  }
}
