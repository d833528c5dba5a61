/*
 * Room database holding the Contarct table. It is created lazily as one instance named
 * saved_files, and Dates are stored through DateConverter.
 */
package com.vallavan.FileConverter.Room_Database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.vallavan.FileConverter.List_view.Contarct;

/**
 * The saved files. One instance for the whole app.
 */
@Database(entities = {Contarct.class}, version = 1, exportSchema = false)
@TypeConverters(DateConverter.class)
public abstract class Data_name extends RoomDatabase {
    private static Data_name instance;

    public abstract ContarctDao contarctDao();

    public static synchronized Data_name getInstance(Context context) {
        if (instance == null) {
            // The application context is passed so the database does not hold on to an Activity
            // given as context.
            instance = Room.databaseBuilder(context.getApplicationContext(), Data_name.class, "saved_files").build();
        }
        return instance;
    }
}
