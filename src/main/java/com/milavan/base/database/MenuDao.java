/*
 * Room data-access interface for the InterfaceItem table. It inserts one row, reads all rows,
 * deletes all rows, or deletes one row by id; MenuDao_Impl carries out each query.
 */
package com.milavan.base.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.milavan.base.database.entity.InterfaceItem;

import java.util.List;

@Dao
public interface MenuDao {
    @Insert
    void insert(InterfaceItem interfaceItem);

    /**
     * The query has no ORDER BY, so rows come back in whatever order SQLite returns them.
     */
    @Query("SELECT * FROM InterfaceItem")
    List<InterfaceItem> getAllInterfaceByTime();


    @Query("delete from InterfaceItem")
    void deleteAllItems();

    @Query("delete from InterfaceItem where id =:id")
    void deleteItemById(long id);

    
}
