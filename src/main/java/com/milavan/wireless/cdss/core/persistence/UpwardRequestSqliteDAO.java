/*
 * Stores, reads, updates and deletes pending upload records in the "user_data_upload_snapshot"
 * table through a lazily created singleton. Every public method opens the database from the shared
 * helper and closes the helper in its finally block, so no connection is kept between calls.
 * Queries, status updates and deletes all filter through buildWhereClause, which turns an
 * UpwardRequestOption into a parameterised WHERE clause that always starts with user_id. Errors
 * are logged and swallowed, so callers get an empty or partial result rather than an exception.
 */
package com.milavan.wireless.cdss.core.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.enums.DataSyncMethod;
import com.milavan.wireless.cdss.core.enums.UpwardRequestStatus;
import com.milavan.wireless.cdss.data.UpwardRequestDO;
import com.milavan.wireless.cdss.data.UpwardRequestOption;
import com.milavan.wireless.cdss.utils.DoradoLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpwardRequestSqliteDAO implements UpwardRequestDAO {

  private DoradoSQLiteOpenHelper doradoSQLiteOpenHelper;
  /**
   * Double-checked locking: the volatile field lets other threads see a fully built instance once
   * it is assigned.
   */
  private static volatile UpwardRequestDAO instance;

  /**
   * Reads CDSSContext.appContext, so that context must be set before the first getInstance call.
   */
  private UpwardRequestSqliteDAO() {
    doradoSQLiteOpenHelper = new DoradoSQLiteOpenHelper(CDSSContext.appContext);
  }

  public static UpwardRequestDAO getInstance() {
    if (instance == null) {
      synchronized (UpwardRequestSqliteDAO.class) {
        if (instance == null) {
          instance = new UpwardRequestSqliteDAO();
        }
      }
    }
    return instance;
  }

  /**
   * A record is storable only when it is non-null and its topic, userId and data are all
   * non-empty; uuid, localId, method and status are not checked.
   */
  private boolean checkUpwardRequestDO(UpwardRequestDO upwardRequestDO) {
    if (upwardRequestDO == null) {
      return false;
    }
    if (TextUtils.isEmpty(upwardRequestDO.topic)) {
      return false;
    }
    if (TextUtils.isEmpty(upwardRequestDO.userId)) {
      return false;
    }
    if (TextUtils.isEmpty(upwardRequestDO.data)) {
      return false;
    }
    return true;
  }

  /**
   * Returns a map from each inserted record to its local task id; a null or empty list returns an
   * empty map without touching the database.
   */
  @Override
  public Map<UpwardRequestDO, String> saveUpwardRequest(List<UpwardRequestDO> upwardRequestDOList) {
    Map<UpwardRequestDO, String> upwardRequestToLocalIdMap = new HashMap<UpwardRequestDO, String>();
    if (upwardRequestDOList == null || upwardRequestDOList.isEmpty()) {
      return upwardRequestToLocalIdMap;
    }
    SQLiteDatabase db = null;
    try {
      // One timestamp is shared by the whole batch, so every row gets the same gmt_create and
      // gmt_modified.
      final long now = System.currentTimeMillis();
      db = doradoSQLiteOpenHelper.getWritableDatabase();
      if (db != null) {
        db.beginTransaction();
        for (UpwardRequestDO upwardRequestDO : upwardRequestDOList) {
          // Invalid records are skipped and never appear in the returned map.
          if (!checkUpwardRequestDO(upwardRequestDO)) {
            continue;
          }

          ContentValues cv = new ContentValues();
          cv.put("gmt_create", now);
          cv.put("gmt_modified", now);
          cv.put("user_id", upwardRequestDO.userId);
          cv.put("topic", upwardRequestDO.topic);
          cv.put("uuid", upwardRequestDO.uuid);
          cv.put("local_id", upwardRequestDO.localId);
          cv.put("data", upwardRequestDO.data);
          cv.put("method", upwardRequestDO.method);
          cv.put("status", upwardRequestDO.status);

          long id = db.insert("user_data_upload_snapshot", "", cv);
          // A result of -1 is treated as a failed insert, and that record is left out of the map.
          if (id == -1) {
            DoradoLogger.w("UPWARD", "UpwardRequestSqliteDAO.saveUpwardRequest, insert fail, upwardRequestDO={}", upwardRequestDO);
            continue;
          }

          // The caller's localId wins over the row id: with row id 42 and an empty localId the
          // value is "42", and with localId "abc" it is "abc".
          String localTaskId = id + "";
          if (!TextUtils.isEmpty(upwardRequestDO.localId)) {
            localTaskId = upwardRequestDO.localId;
          }
          upwardRequestToLocalIdMap.put(upwardRequestDO, localTaskId);
        }
      }
    } catch (Throwable e) {
      // A throw ends the loop, so the returned map holds only the records inserted before it.
      DoradoLogger.e("UPWARD", "pwardRequestSqliteDAO.saveUpwardRequest fail, upwardRequestDOList=", e);
    } finally {
      // the transaction is committed even when an insert failed part way
      if (db != null) {
        try {
          db.setTransactionSuccessful();
        } catch (Throwable e) {
        }
        try {
          db.endTransaction();
        } catch (Throwable e) {
        }
      }
      doradoSQLiteOpenHelper.close();
    }
    return upwardRequestToLocalIdMap;
  }

  @Override
  public List<UpwardRequestDO> queryUpwardRequestList(UpwardRequestOption upwardRequestOption) {
    List<UpwardRequestDO> upwardRequestDOList = new ArrayList<UpwardRequestDO>();
    // A userId is required because every WHERE clause starts with user_id.
    if (upwardRequestOption == null || TextUtils.isEmpty(upwardRequestOption.userId)) {
      return upwardRequestDOList;
    }

    Cursor cursor = null;
    try {
      SQLiteDatabase db = doradoSQLiteOpenHelper.getWritableDatabase();
      WhereClauseHolder whereClauseHolder = buildWhereClause(upwardRequestOption);

      // Rows come back in ascending id order, so the oldest insert comes first, and at most 10000
      // are returned.
      cursor = db.query("user_data_upload_snapshot",  //table
        null,
        whereClauseHolder.whereClause,
        whereClauseHolder.whereArgs,
        null,
        null,
        "id asc ",
        " 10000");
      while (cursor != null && cursor.moveToNext()) {
        UpwardRequestDO upwardRequestDO = buildUpwardRequestDO(cursor);
        // Rows that fail to map come back as null and are dropped, so the list can be shorter than
        // the cursor.
        if (upwardRequestDO != null) {
          upwardRequestDOList.add(upwardRequestDO);
        }
      }
    } catch (Throwable e) {
      DoradoLogger.e("UPWARD", "UpwardRequestSqliteDAO.queryUpwardRequestList fail", e);
    } finally {
      if (cursor != null) {
        try {
          cursor.close();
        } catch (Throwable e) {
        }
      }
      doradoSQLiteOpenHelper.close();
    }

    return upwardRequestDOList;
  }

  /**
   * Any exception while reading a column makes the whole row null rather than partly filled.
   */
  private UpwardRequestDO buildUpwardRequestDO(Cursor cursor) {
    UpwardRequestDO upwardRequestDO = new UpwardRequestDO();
    try {
      upwardRequestDO.id = cursor.getLong(cursor.getColumnIndex("id"));
      upwardRequestDO.gmtCreate = cursor.getLong(cursor.getColumnIndex("gmt_create"));
      upwardRequestDO.gmtModified = cursor.getLong(cursor.getColumnIndex("gmt_modified"));
      upwardRequestDO.userId = cursor.getString(cursor.getColumnIndex("user_id"));
      upwardRequestDO.localId = cursor.getString(cursor.getColumnIndex("local_id"));
      upwardRequestDO.topic = cursor.getString(cursor.getColumnIndex("topic"));
      upwardRequestDO.uuid = cursor.getString(cursor.getColumnIndex("uuid"));
      upwardRequestDO.data = cursor.getString(cursor.getColumnIndex("data"));
      upwardRequestDO.method = cursor.getInt(cursor.getColumnIndex("method"));
      upwardRequestDO.status = cursor.getInt(cursor.getColumnIndex("status"));
    } catch (Exception e) {
      DoradoLogger.e("UPWARD", "UpwardRequestSqliteDAO.buildUpwardRequestDO fail", e);
      return null;
    }

    return upwardRequestDO;
  }

  @Override
  public void updateUpwardRequestStatus(UpwardRequestOption upwardRequestOption) {
    DoradoLogger.d("UPWARD", "UpwardRequestSqliteDAO.updateUpwardRequestStatus upwardRequestOption= {}", upwardRequestOption);
    // Besides userId, an update needs a topic and a statusUpdate that UpwardRequestStatus.get
    // recognises; otherwise it returns without writing.
    if (upwardRequestOption == null || TextUtils.isEmpty(upwardRequestOption.userId) || TextUtils.isEmpty(upwardRequestOption.topic) || UpwardRequestStatus.get(upwardRequestOption.statusUpdate) == null) {
      return;
    }
    SQLiteDatabase db = null;
    try {
      db = doradoSQLiteOpenHelper.getWritableDatabase();
      if (null != db) {
        ContentValues cv = new ContentValues();
        cv.put("gmt_modified", System.currentTimeMillis());
        // The new value comes from statusUpdate, while option.status, if recognised, only narrows
        // which rows are changed.
        cv.put("status", upwardRequestOption.statusUpdate);
        WhereClauseHolder whereClauseHolder = buildWhereClause(upwardRequestOption);
        db.update("user_data_upload_snapshot", cv, whereClauseHolder.whereClause, whereClauseHolder.whereArgs);
      } else {
        DoradoLogger.w("UPWARD", "UpwardRequestSqliteDAO.updateUpwardRequestStatus db =nul");
      }
    } catch (Throwable e) {
      DoradoLogger.e("UPWARD", "UpwardRequestSqliteDAO.updateUpwardRequestStatus fail", e);
    } finally {
      doradoSQLiteOpenHelper.close();
    }
  }


  /**
   * The clause text and the argument list are built in the same order of conditions, so each "?"
   * lines up with its argument; a new condition must be added in the same place in both halves.
   */
  private WhereClauseHolder buildWhereClause(UpwardRequestOption upwardRequestOption) {
    WhereClauseHolder whereClauseHolder = new WhereClauseHolder();

    StringBuilder s = new StringBuilder();
    s.append("user_id").append("= ? ");
    if (!TextUtils.isEmpty(upwardRequestOption.localId)) {
      s.append(" and ").append("local_id").append("= ? ");
    }
    if (!TextUtils.isEmpty(upwardRequestOption.topic)) {
      s.append(" and ").append("topic").append("= ? ");
    }
    if (!TextUtils.isEmpty(upwardRequestOption.uuid)) {
      s.append(" and ").append("uuid").append("= ? ");
    }
    // A negative id means no single-id filter, while 0 and above are matched exactly.
    if (upwardRequestOption.id >= 0) {
      s.append(" and ").append("id").append("= ? ");
    }
    // idList and id can be combined, and then a row must match both.
    if (!upwardRequestOption.getIdList().isEmpty()) {
      // one placeholder per id
      s.append(" and ").append("id").append(" in (");
      boolean first = true;
      for (Long temp : upwardRequestOption.getIdList()) {
        s.append(first ? "?" : ",?");
        first = false;
      }
      s.append(") ");
    }

    // Method and status filters are added only when the enum lookup returns non-null, so
    // unrecognised codes leave those columns unfiltered.
    if (DataSyncMethod.get(upwardRequestOption.method) != null) {
      s.append(" and ").append("method").append("= ? ");
    }
    if (UpwardRequestStatus.get(upwardRequestOption.status) != null) {
      s.append(" and ").append("status").append("= ? ");
    }
    // Strict less-than: rows created exactly at gmtCreateBefore are not matched.
    if (upwardRequestOption.gmtCreateBefore > 0) {
      s.append(" and ").append("gmt_create").append("< ? ");
    }
    whereClauseHolder.whereClause = s.toString();

    // Example: userId "u1", topic "t", idList [3, 5], id below 0 and no other filters give the
    // clause "user_id= ?  and topic= ?  and id in (?,?) " with args ["u1", "t", "3", "5"].
    List<String> whereArgs = new ArrayList<String>();
    whereArgs.add(upwardRequestOption.userId);
    if (!TextUtils.isEmpty(upwardRequestOption.localId)) whereArgs.add(upwardRequestOption.localId);
    if (!TextUtils.isEmpty(upwardRequestOption.topic)) whereArgs.add(upwardRequestOption.topic);
    if (!TextUtils.isEmpty(upwardRequestOption.uuid)) whereArgs.add(upwardRequestOption.uuid);
    if (upwardRequestOption.id >= 0) whereArgs.add(upwardRequestOption.id + "");
    if (!upwardRequestOption.getIdList().isEmpty()) {
      for (Long temp : upwardRequestOption.getIdList()) {
        whereArgs.add(String.valueOf(temp));
      }
    }
    if (DataSyncMethod.get(upwardRequestOption.method) != null)
      whereArgs.add(upwardRequestOption.method + "");
    if (UpwardRequestStatus.get(upwardRequestOption.status) != null)
      whereArgs.add(upwardRequestOption.status + "");
    if (upwardRequestOption.gmtCreateBefore > 0)
      whereArgs.add(upwardRequestOption.gmtCreateBefore + "");
    // Numbers are passed as strings, which the SQLite binding takes as text parameters.
    whereClauseHolder.whereArgs = whereArgs.toArray(new String[whereArgs.size()]);
    return whereClauseHolder;
  }

  /**
   * Carries the clause and its matching argument array from buildWhereClause to query, update and
   * delete.
   */
  class WhereClauseHolder {
    String whereClause;
    String[] whereArgs;
  }

  @Override
  public void deleteUpwardRequest(UpwardRequestOption upwardRequestOption) {
    DoradoLogger.d("UPWARD", "clean Before OneDay UpwardRequest data option: {}", upwardRequestOption);
    // Only userId is required here, unlike the status update, which also needs a topic.
    if (upwardRequestOption == null || TextUtils.isEmpty(upwardRequestOption.userId)) {
      DoradoLogger.w("UPWARD", "upwardRequestOption is null or userId is null!");
      return;
    }
    try {
      SQLiteDatabase db = doradoSQLiteOpenHelper.getWritableDatabase();
      if (null != db) {
        WhereClauseHolder whereClauseHolder = buildWhereClause(upwardRequestOption);
        // When the option adds no other condition, the clause matches every row of that user, so
        // all of that user's records are removed.
        db.delete("user_data_upload_snapshot", whereClauseHolder.whereClause, whereClauseHolder.whereArgs);
      } else {
        DoradoLogger.w("UPWARD", "UpwardRequestSqliteDAO.deleteUpwardRequest db=null, upwardRequestOption={}", upwardRequestOption);
      }
    } catch (Throwable e) {
      DoradoLogger.e("UPWARD", "deleteUpwardRequest", e);
    } finally {
      doradoSQLiteOpenHelper.close();
    }
  }


}
