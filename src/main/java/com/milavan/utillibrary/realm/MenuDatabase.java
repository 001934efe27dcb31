/*
 * Room database holding the UsualMenu table, schema version 1, stored in the file named by
 * DB_NAME. getInstance is synchronized, so concurrent first calls build only one database, which
 * is then kept for the life of the process. getMenuDao supplies the MenuDao used to read and write
 * menus.
 */
package com.milavan.utillibrary.realm;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;

import com.milavan.utillibrary.ContextUtil;
import com.milavan.utillibrary.UsualMenu;

@Database(entities = {UsualMenu.class}, version = 1, exportSchema = false)
public abstract class MenuDatabase extends RoomDatabase {
    private static final String DB_NAME = "milavan.db";
    private static volatile MenuDatabase instance;

    public static synchronized MenuDatabase getInstance() {
        if (instance == null) {
            instance = create();
        }
        return instance;
    }

    private static MenuDatabase create() {
        // Built from the application context obtained from ContextUtil.
        return Room.databaseBuilder(ContextUtil.getInstance().getApplicationContext(),
                MenuDatabase.class,
                DB_NAME).build();
    }

    public abstract MenuDao getMenuDao();
}
