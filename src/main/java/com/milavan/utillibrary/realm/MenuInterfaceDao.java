/*
 * Declares the Room operations on the InterfaceItem table: inserting one row, deleting all rows or
 * the row with a given id, and reading every row.
 */
package com.milavan.utillibrary.realm;

import com.milavan.base.database.entity.InterfaceItem;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface MenuInterfaceDao {

    @Insert
    void insert(InterfaceItem item);

    @Query("delete from InterfaceItem")
    void deleteAllItems();

    @Query("delete from InterfaceItem where id =:id")
    void deleteItemById(long id);

    @Query("SELECT * FROM InterfaceItem")
    List<InterfaceItem> getAllInterfaceByTime();

}
