/*
 * Declares the Room database that holds InterfaceItem rows in the file caidan.db and keeps one
 * process-wide instance of it. getInstance builds the instance on first use from the application
 * context. closed clears it so the next getInstance builds a fresh one, and openDb reopens an
 * instance that is closed.
 */
package com.milavan.utillibrary.realm;

import com.milavan.base.database.entity.InterfaceItem;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;

import com.milavan.utillibrary.ContextUtil;

@Database(entities = {InterfaceItem.class}, version = 1, exportSchema = false)
public abstract class MenuInterfaceDatabase extends RoomDatabase {

    private static volatile MenuInterfaceDatabase instance;
    private static final String DB_NAME = "caidan.db";

    public static synchronized MenuInterfaceDatabase getInstance() {
        if (instance == null) {
            instance = create();
        }
        return instance;
    }

    private static MenuInterfaceDatabase create() {
        // When the stored version differs and no migration is supplied,
        // fallbackToDestructiveMigration drops and recreates the tables instead of failing, so
        // existing rows are lost.
        return Room.databaseBuilder(
                ContextUtil.getInstance().getApplicationContext(),
                MenuInterfaceDatabase.class,
                DB_NAME
        ).fallbackToDestructiveMigration().build();
    }

    public abstract MenuInterfaceDao getMenuDao();

    public void closed() {
        if (instance != null && instance.isOpen()) {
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
