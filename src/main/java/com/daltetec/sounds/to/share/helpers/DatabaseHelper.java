/*
 * Stores sound entries in a local SQLite database and turns rows back into Sound objects. The
 * framework calls onCreate the first time the database is opened and onUpgrade when the version
 * passed to the constructor grows. The other methods each open the database, run one statement and
 * copy the columns id, nombre, field and favorito into Sound fields. Only the favorito flag is
 * ever updated after a row is inserted.
 */
package com.daltetec.sounds.to.share.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.daltetec.sounds.to.share.models.Sound;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context) {
        // The version number 1 decides when onUpgrade runs; raising it drops all stored sounds,
        // because onUpgrade recreates the table empty.
        super(context, "sonidoswhatsapp", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // An id declared as INTEGER PRIMARY KEY is filled in by SQLite when an insert leaves it
        // out, and createSound does leave it out.
        String CREAR_TABLA_SOUNDS = "CREATE TABLE sounds(" +
                "id INTEGER PRIMARY KEY," +
                "nombre TEXT," +
                "field TEXT," +
                "favorito BOOLEAN)";
        db.execSQL(CREAR_TABLA_SOUNDS);
    }

    /**
     * Deletes every row by dropping the table and building it again. In the empty table the next
     * insert gets id 1 again.
     */
    public void clearDatabase() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS sounds");
        onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS sounds");
        onCreate(db);
    }

    /**
     * Returns the id SQLite gives the new row, or -1 if the insert fails; the id set on the Sound
     * object is not written.
     */
    public long createSound(Sound sound) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("nombre", sound.getName());
        // The boolean is stored as 1 or 0, which is the value getSoundsFavoritos filters on and
        // the readers turn back with > 0.
        values.put("favorito", sound.isFavorito());
        values.put("field", sound.getField());
        return db.insert("sounds", null, values);
    }

    /**
     * Writes only the favorito column of the row whose id equals sound.getId(); name and field
     * stay as they were.
     */
    public void updateSound(Sound sound){
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("favorito", sound.isFavorito());
        db.update("sounds", values,"id="+sound.getId(),null);
    }

    public Sound getSound(long sound_id){
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT  * FROM sounds WHERE id = "+sound_id;
        Log.e("DatabaseHelper", selectQuery);
        Cursor c = db.rawQuery(selectQuery, null);
        // When no row has this id, the reads below throw, the catch turns that into null, and the
        // caller gets null; for example, asking for id 99 in a table holding ids 1 to 3 returns
        // null.
        if (c != null)
            c.moveToFirst();
        Sound sound;
        try {
            sound = new Sound();
            sound.setId(c.getInt(c.getColumnIndex("id")));
            sound.setName(c.getString(c.getColumnIndex("nombre")));
            sound.setField(c.getString(c.getColumnIndex("field")));
            sound.setFavorito(c.getInt(c.getColumnIndex("favorito"))>0);
        }catch (Exception e){
            sound = null;
        }
        c.close();
        return sound;
    }

    public ArrayList<Sound> getSounds() {
        ArrayList<Sound> sounds = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT  * FROM sounds";
        Cursor c = db.rawQuery(selectQuery, null);
        // moveToFirst returns false on an empty result, so an empty table gives an empty list and
        // no row is read.
        if(c.moveToFirst()){
            do {
                Sound sound = new Sound();
                sound.setId(c.getInt(c.getColumnIndex("id")));
                sound.setName(c.getString(c.getColumnIndex("nombre")));
                sound.setField(c.getString(c.getColumnIndex("field")));
                sound.setFavorito(c.getInt(c.getColumnIndex("favorito"))>0);
                sounds.add(sound);
            }while (c.moveToNext());
        }
        c.close();

        return sounds;
    }

    public ArrayList<Sound> getSoundsByName(String name) {
        ArrayList<Sound> sounds = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT  * FROM sounds WHERE nombre LIKE ?";
        // The text is wrapped in % so it matches anywhere in nombre; for example, "gato" matches
        // "el gato loco". Because it is bound as an argument, quotes in name can't break the SQL,
        // but % or _ typed by the user still act as wildcards.
        Cursor c = db.rawQuery(selectQuery, new String[]{"%"+name+"%"});
        if(c.moveToFirst()){
            do {
                Sound sound = new Sound();
                sound.setId(c.getInt(c.getColumnIndex("id")));
                sound.setName(c.getString(c.getColumnIndex("nombre")));
                sound.setField(c.getString(c.getColumnIndex("field")));
                sound.setFavorito(c.getInt(c.getColumnIndex("favorito"))>0);
                sounds.add(sound);
            }while (c.moveToNext());
        }
        c.close();

        return sounds;
    }

    public ArrayList<Sound> getSoundsFavoritos() {
        ArrayList<Sound> sounds = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT  * FROM sounds WHERE favorito = 1";
        Cursor c = db.rawQuery(selectQuery, null);
        if(c.moveToFirst()){
            do {
                Sound sound = new Sound();
                sound.setId(c.getInt(c.getColumnIndex("id")));
                sound.setName(c.getString(c.getColumnIndex("nombre")));
                sound.setField(c.getString(c.getColumnIndex("field")));
                sound.setFavorito(c.getInt(c.getColumnIndex("favorito"))>0);
                sounds.add(sound);
            }while (c.moveToNext());
        }
        c.close();

        return sounds;
    }

    public void closeDB() {
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null && db.isOpen())
            db.close();
    }
}
