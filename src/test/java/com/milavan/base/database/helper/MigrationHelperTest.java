package com.milavan.base.database.helper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.milavan.base.database.dao.EventEntityDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MigrationHelperTest {

    @Test
    public void upgradeAddingAPrimitiveFieldKeepsTheRows() {
        File file = RuntimeEnvironment.getApplication().getDatabasePath("old-event.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // the table as an older schema had it, before GMT_CREATE
        db.execSQL("CREATE TABLE \"EVENT_ENTITY\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"SOURCE\" TEXT ,\"SUB_SOURCE\" TEXT ,\"BODY\" TEXT ,\"PROVIDED\" TEXT);");
        db.execSQL("INSERT INTO \"EVENT_ENTITY\" (\"SOURCE\",\"SUB_SOURCE\",\"BODY\") VALUES ('s','1805a','{}')");

        MigrationHelper.migrate(db, EventEntityDao.class);

        Cursor c = db.rawQuery("SELECT \"SUB_SOURCE\", \"GMT_CREATE\" FROM \"EVENT_ENTITY\"", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("1805a", c.getString(0));
        assertEquals(0, c.getLong(1));
        c.close();
        db.close();
    }
}
