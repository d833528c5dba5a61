/*
 * Room data-access interface for the Contarct table: single-row insert and delete, clearing the
 * table, and a newest-first LiveData query.
 */
package com.vallavan.FileConverter.Room_Database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.vallavan.FileConverter.List_view.Contarct;

import java.util.List;

@Dao
public interface ContarctDao {
    @Insert
    void insert(Contarct contarct);

    @Delete
    void delete(Contarct contarct);

    @Query("DELETE FROM Contarct")
    void deleteAllContracts();

    /** Newest first. */
    @Query("SELECT * FROM Contarct ORDER BY id DESC")
    LiveData<List<Contarct>> loadAllContracts();
}
