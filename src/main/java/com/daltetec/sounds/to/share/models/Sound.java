/*
 * Holds one sound entry: its name, the field text, its database id and whether it is a favorite.
 * DatabaseHelper copies the stored columns into these fields. The playing flag has no column, so
 * every object starts with it false, whichever constructor made it. The id stays 0 until it is set
 * from a stored row.
 */
package com.daltetec.sounds.to.share.models;

public class Sound {
    private String name;
    private int id;
    private boolean favorito;
    private boolean playing;
    private String field;

    public Sound(String name, String field, boolean is_favorite) {
        this.favorito = is_favorite;
        this.setName(name);
        this.setIsPlaying(false);
        this.setField(field);
    }

    public Sound() {
        this.setIsPlaying(false);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isFavorito() {
        return favorito;
    }

    public void setFavorito(boolean favorito) {
        this.favorito = favorito;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setIsPlaying(boolean playing) {
        this.playing = playing;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

}
