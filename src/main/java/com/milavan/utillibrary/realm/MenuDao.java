/*
 * Room access to UsualMenu rows, filtered by user, group, menu and warehouse, plus single-row
 * insert and update.
 */
package com.milavan.utillibrary.realm;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.milavan.utillibrary.UsualMenu;

import java.util.List;

@Dao
public interface MenuDao {


    /**
     * Highest count first, newest timestamp breaking ties; count 5 returns at most five rows.
     */
    @Query("SELECT * FROM UsualMenu where user=:user and wareHouse =:whId order by count desc ,timestamp desc limit :count")
    List<UsualMenu> getMostUserMenu(int count ,String user, String whId);

    @Insert
    void insert(UsualMenu usualMenu);
    @Update
    void update(UsualMenu usualMenu);

    @Query("SELECT * FROM UsualMenu")
    List<UsualMenu> getUserMenu();
    @Query("Select * from UsualMenu where user =:user and  whichGroup=:group and menu=:menu and wareHouse=:whId")
    UsualMenu queryMenuByUser(String user, String group, String menu, String whId);




}
