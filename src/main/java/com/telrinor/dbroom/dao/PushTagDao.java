/*
 * Declares the data access for the pushtag table: a bulk insert, deletion by type or by tag value,
 * a full listing, and a lookup by type.
 */
package com.telrinor.dbroom.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.telrinor.dbroom.entity.PushTag;

import java.util.List;

@Dao
public interface PushTagDao {

    @Insert
    void saveAll(List<PushTag> pushTags);

    /**
     * Removes every row that has this type, not just one row.
     */
    @Query("DELETE FROM pushtag WHERE type = :type")
    void deleteByType(String type);

    @Query("DELETE FROM pushtag WHERE tag = :tag")
    void deleteByTag(String tag);

    @Query("SELECT * FROM pushtag")
    List<PushTag> getAll();

    @Query("SELECT * FROM pushtag WHERE type = :type")
    List<PushTag> findByType(String type);

}
