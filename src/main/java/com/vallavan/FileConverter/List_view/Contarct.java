/*
 * A list row that Room stores as a saved file with its name, size text, path and date, or an
 * unsaved row carrying a conversion's progress.
 */
package com.vallavan.FileConverter.List_view;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * A saved file (a Room row), or, unsaved, a row of a running conversion with its progress.
 */
@Entity
public class Contarct {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String text_name;
    public String text_size;
    public String path;
    public Date date;
    /**
     * Kept in memory only: Room neither stores nor restores max and progress.
     */
    @Ignore
    int max;
    @Ignore
    int progress;

    /**
     * Room skips this constructor and builds rows with the four-argument one; path and date stay
     * null here.
     */
    @Ignore
    public Contarct(String text_name, String text_size, int max) {
        this.text_name = text_name;
        this.text_size = text_size;
        this.max = max;
    }

    public Contarct(String text_name, String text_size, String path, Date date) {
        this.text_name = text_name;
        this.text_size = text_size;
        this.path = path;
        this.date = date;
    }

    public String getPath() {
        return path;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
