/*
 * Room database file "caidan.db" holding the InterfaceItem table, built lazily as a process-wide
 * singleton from the application context. getInstance creates it on first call under the class
 * lock. Destructive fallback makes Room drop and recreate the tables when the version changes
 * without a migration, which loses stored rows.
 */
package com.milavan.base.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;

import com.milavan.base.database.entity.InterfaceItem;
import com.milavan.one.common.oneapp.OneApp;

@Database(entities = {InterfaceItem.class},version = 1,exportSchema = false)
public abstract class MenuDatabase extends RoomDatabase {
    private static final String DB_NAME = "caidan.db";
    private static volatile  MenuDatabase instance;

    public static synchronized MenuDatabase getInstance(){
        if (instance == null) {
            instance = create();
        }
        return instance;
    }

    private static MenuDatabase create() {
        return Room.databaseBuilder(
                OneApp.instance().getApplicationContext(),
                MenuDatabase.class,
                DB_NAME).fallbackToDestructiveMigration().build();

    }

    public abstract MenuDao getMenuDao();

    // Clears the singleton after closing, so the next getInstance builds a new database object.
    public void closed() {
        if (instance != null && instance.isOpen()){
            instance.close();
            instance = null;
        }
    }

    public void openDb() {
        if (instance != null && !instance.isOpen()) {
            instance.getOpenHelper().getWritableDatabase();
        }
    }
}
