/*
 * Declares the reads and writes on the localbook table that are keyed by bookId. These are insert,
 * delete, updates of the current chapter or progress, a full listing and a lookup of a single
 * book.
 */
package com.telrinor.dbroom.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.telrinor.dbroom.entity.LocalBook;

import java.util.List;

@Dao
public interface LocalBookDao {

    @Insert()
    void insert(LocalBook book);

    @Delete
    void delete(LocalBook book);

    /**
     * Each of the two UPDATE queries returns the number of rows it changed, which is 0 when no row
     * has the given bookId.
     */
    @Query("UPDATE localbook SET currChapter =  :currChapter WHERE bookId = :bookId")
    long updateCurrChapter(String bookId, int currChapter);

    @Query("UPDATE localbook SET progress =  :progress WHERE bookId = :bookId")
    long updateProgress(String bookId, float progress);

    @Query("SELECT * FROM localbook")
    List<LocalBook> getAll();

    @Query("SELECT * FROM localbook WHERE bookId = :bookId")
    LocalBook find(String bookId);

}
