package com.milavan.base.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.milavan.base.database.entity.EventEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "EVENT_ENTITY" (greenDAO's generated shape). */
public class EventEntityDao extends AbstractDao<EventEntity, Long> {

    public static final String TABLENAME = "EVENT_ENTITY";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Source = new Property(1, String.class, "source", false, "SOURCE");
        public final static Property SubSource = new Property(2, String.class, "subSource", false, "SUB_SOURCE");
        public final static Property Body = new Property(3, String.class, "body", false, "BODY");
        public final static Property Provided = new Property(4, String.class, "provided", false, "PROVIDED");
        public final static Property GmtCreate = new Property(5, long.class, "gmtCreate", false, "GMT_CREATE");
    }

    public EventEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"EVENT_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"SOURCE\" TEXT ," +
                "\"SUB_SOURCE\" TEXT ," +
                "\"BODY\" TEXT ," +
                "\"PROVIDED\" TEXT ," +
                "\"GMT_CREATE\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EVENT_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EventEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(2, source);
        }
        String subSource = entity.getSubSource();
        if (subSource != null) {
            stmt.bindString(3, subSource);
        }
        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(4, body);
        }
        String provided = entity.getProvided();
        if (provided != null) {
            stmt.bindString(5, provided);
        }
        stmt.bindLong(6, entity.getGmtCreate());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EventEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(2, source);
        }
        String subSource = entity.getSubSource();
        if (subSource != null) {
            stmt.bindString(3, subSource);
        }
        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(4, body);
        }
        String provided = entity.getProvided();
        if (provided != null) {
            stmt.bindString(5, provided);
        }
        stmt.bindLong(6, entity.getGmtCreate());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public EventEntity readEntity(Cursor cursor, int offset) {
        EventEntity entity = new EventEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, EventEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSource(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSubSource(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBody(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProvided(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGmtCreate(cursor.getLong(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(EventEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(EventEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(EventEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
