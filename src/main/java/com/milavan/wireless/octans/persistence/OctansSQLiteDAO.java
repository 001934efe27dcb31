/*
 * Stores trail records in a local SQLite table named trail and reads them back, as one
 * process-wide instance behind the OctansDAO interface. Writes validate each record, put its
 * common fields into columns and pack type-specific fields into a JSON feature column; reads
 * rebuild the matching DTO subclass from the stored bizType. Every public method is synchronized
 * on the class or the one instance, and each data method opens the database through the shared
 * helper and closes the helper in its finally block, so no connection stays open between calls.
 */
package com.milavan.wireless.octans.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.milavan.wireless.locus.util.LogUtil;
import com.milavan.wireless.octans.trail.TrailContext;
import com.milavan.wireless.octans.trail.dto.OrderDispatchTrailInfoDTO;
import com.milavan.wireless.octans.trail.dto.TrailInfoDTO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OctansSQLiteDAO implements OctansDAO {

    /**
     * Shared by all data methods; each one reopens the database through it and closes it again
     * before returning.
     */
    private OctansSQLiteOpenHelper octansSQLiteOpenHelper;

    /**
     * Created lazily by getInstance and held as the interface type.
     */
    private static OctansDAO instance;

    /**
     * Reads the Context from the TrailContext singleton, so that context must be set before the
     * first getInstance call.
     */
    private OctansSQLiteDAO() {
        Context context = TrailContext.getInstance().getContext();
        octansSQLiteOpenHelper = new OctansSQLiteOpenHelper(context);
    }

    /**
     * Synchronized so concurrent first calls build only one instance.
     */
    public static synchronized OctansDAO getInstance() {
        if (instance == null) {
            instance = new OctansSQLiteDAO();
        }
        return instance;
    }

    /**
     * A record can be stored only when it is non-null, has a positive timestamp and userId, and
     * has a non-null bizKey and uuid; lon and lat are not checked, so a record at 0,0 passes.
     */
    private boolean checkTrailInfoDTO(TrailInfoDTO trailInfoDTO) {
        if (trailInfoDTO == null) {
            return false;
        }
        if (trailInfoDTO.timestamp <= 0) {
            return false;
        }
        if (trailInfoDTO.bizKey == null) {
            return false;
        }
        if (trailInfoDTO.userId <= 0) {
            return false;
        }
        if (trailInfoDTO.uuid == null) {
            return false;
        }

        return true;
    }

    /**
     * Returns the JSON text for the feature column, and only the trail_orderdispatch type adds a
     * field: a record with senderDistance 12.5 yields {"senderDistance":12.5}. Every other type
     * yields {}, and so does any failure, such as the cast when the DTO is not an
     * OrderDispatchTrailInfoDTO, after it is logged.
     */
    private String buildFeature(String bizType, TrailInfoDTO trailInfoDTO) {
        JSONObject json = new JSONObject();
        try {
            if ("trail_orderdispatch".equals(bizType)) {
                OrderDispatchTrailInfoDTO orderDispatchTrailInfoDTO = (OrderDispatchTrailInfoDTO) trailInfoDTO;
                json.put("senderDistance", orderDispatchTrailInfoDTO.senderDistance);
            }
        } catch (Exception e) {
            LogUtil.e("cdss-octans", "OctansSQLiteDAO.buildFeature fail, bizType=" + bizType + ", trailInfoDTO=" + trailInfoDTO, e);
        }

        return json.toString();
    }

    /**
     * Saves one record and returns its row id, or -1 when the input is invalid, the database is
     * null or any Throwable is caught.
     */
    @Override
    public synchronized long saveTrailInfo(String bizType, TrailInfoDTO trailInfoDTO) {
        LogUtil.i("cdss-octans", "OctansSQLiteDAO.saveTrailInfo() enter bizType=" + bizType + ", trailInfoDTO=" + trailInfoDTO);

        // Invalid input returns -1, the same value SQLite insert reports on failure, so callers
        // see one failure code.
        if (TextUtils.isEmpty(bizType) || !checkTrailInfoDTO(trailInfoDTO)) {
            return -1;
        }
        long insertId = -1;
        try {
            SQLiteDatabase db = octansSQLiteOpenHelper.getWritableDatabase();
            if (db != null) {
                ContentValues initialValues = new ContentValues();
                initialValues.put("bizType", bizType);
                initialValues.put("userId", trailInfoDTO.userId);
                initialValues.put("bizKey", trailInfoDTO.bizKey);
                initialValues.put("timestamp", trailInfoDTO.timestamp);
                initialValues.put("lon", trailInfoDTO.lon);
                initialValues.put("lat", trailInfoDTO.lat);
                initialValues.put("uuid", trailInfoDTO.uuid);

                initialValues.put("feature", buildFeature(bizType, trailInfoDTO));

                // CONFLICT_REPLACE deletes any existing row that clashes with a table constraint
                // before inserting, so a clashing save overwrites instead of failing; the result
                // is the new row id or -1.
                insertId = db.insertWithOnConflict("trail", "", initialValues, SQLiteDatabase.CONFLICT_REPLACE);
            } else {
                LogUtil.w("cdss-octans", "OctansSQLiteDAO.saveTrailInfo db=null, bizType=" + bizType + ", trailInfoDTO=" + trailInfoDTO);
            }
        } catch (Throwable ex) {
            LogUtil.e("cdss-octans", "OctansSQLiteDAO.saveTrailInfo fail, bizType=" + bizType + ", trailInfoDTO=" + trailInfoDTO, ex);
        } finally {
            // Closing the helper after every call means the next call reopens the database.
            octansSQLiteOpenHelper.close();
        }
        return insertId;
    }

    /**
     * Saves a batch in one transaction and returns true once the loop finishes, even if every item
     * was skipped or failed to insert; false means invalid arguments, a null database or a caught
     * error, and in that last case the transaction is rolled back.
     */
    @Override
    public synchronized boolean saveTrailInfoList(String bizType, List<TrailInfoDTO> trailInfoDTOList) {
        LogUtil.i("cdss-octans", "OctansSQLiteDAO.saveTrailInfoList() enter bizType=" + bizType + ", trailInfoDTOList=" + trailInfoDTOList);

        if (TextUtils.isEmpty(bizType) || trailInfoDTOList == null || trailInfoDTOList.isEmpty()) {
            return false;
        }

        SQLiteDatabase db = null;

        try {
            db = octansSQLiteOpenHelper.getWritableDatabase();
            if (db != null) {
                // Everything up to setTransactionSuccessful is one unit; endTransaction in the
                // finally block commits it only if that call was reached.
                db.beginTransaction();

                for (TrailInfoDTO trailInfoDTO : trailInfoDTOList) {

                    // Invalid items are skipped instead of failing the whole batch.
                    if (!checkTrailInfoDTO(trailInfoDTO)) {
                        continue;
                    }

                    ContentValues initialValues = new ContentValues();
                    initialValues.put("bizType", bizType);
                    initialValues.put("userId", trailInfoDTO.userId);
                    initialValues.put("bizKey", trailInfoDTO.bizKey);
                    initialValues.put("timestamp", trailInfoDTO.timestamp);
                    initialValues.put("lon", trailInfoDTO.lon);
                    initialValues.put("lat", trailInfoDTO.lat);
                    initialValues.put("uuid", trailInfoDTO.uuid);

                    initialValues.put("feature", buildFeature(bizType, trailInfoDTO));

                    long insertId = db.insertWithOnConflict("trail", "", initialValues, SQLiteDatabase.CONFLICT_REPLACE);
                    // A failed row is only logged, and the rest of the batch still commits.
                    if (insertId == -1) {
                        LogUtil.w("cdss-octans", "OctansSQLiteDAO.saveTrailInfoList, insert fail, bizType=" + bizType + ", trailInfoDTO=" + trailInfoDTO);
                    }
                }

                db.setTransactionSuccessful();

                // The result is fixed here but the commit happens in the finally block, where an
                // exception from endTransaction is swallowed and does not change this value.
                return true;

            } else {
                LogUtil.w("cdss-octans", "OctansSQLiteDAO.saveTrailInfoList db=null, bizType=" + bizType + ", trailInfoDTOList=" + trailInfoDTOList);
            }
        } catch (Throwable ex) {
            LogUtil.e("cdss-octans", "OctansSQLiteDAO.saveTrailInfoList fail, bizType=" + bizType + ", trailInfoDTOList=" + trailInfoDTOList, ex);
            return false;
        } finally {

            // db stays null when getWritableDatabase threw or returned null, and then no
            // transaction was begun.
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Throwable throwable) {
                }
            }

            octansSQLiteOpenHelper.close();
        }

        // Reached only when the helper returned a null database.
        return false;
    }

    /**
     * Returns at most 1000 records for one bizType and userId, optionally narrowed by bizKey,
     * newest timestamp first. Invalid options give an empty list, and an error mid-read returns
     * the rows mapped so far.
     */
    @Override
    public synchronized List<TrailInfoDTO> queryTrailInfos(TrailInfoOption trailInfoOption) {
        LogUtil.i("cdss-octans", "OctansSQLiteDAO.queryTrailInfos() enter trailInfoOption=" + trailInfoOption);

        List<TrailInfoDTO> trailInfoDTOList = new ArrayList<TrailInfoDTO>();
        if (trailInfoOption == null || trailInfoOption.bizType == null || trailInfoOption.userId <= 0) {
            return trailInfoDTOList;
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase db = octansSQLiteOpenHelper.getWritableDatabase();
            // The clause and the argument list must add the same optional part in the same order,
            // since placeholders bind by position: bizType x, userId 7 and no bizKey give
            // bizType=? and userId=? with [x, 7].
            StringBuilder where = new StringBuilder();
            where.append("bizType");
            where.append("=? and ");
            where.append("userId");
            where.append("=?");

            if (trailInfoOption.bizKey != null) {
                where.append(" and ");
                where.append("bizKey");
                where.append("=?");
            }

            List<String> arguments = new ArrayList<String>();
            arguments.add(trailInfoOption.bizType);
            arguments.add(String.valueOf(trailInfoOption.userId));
            if (trailInfoOption.bizKey != null) {
                arguments.add(trailInfoOption.bizKey);
            }

            // A null column list selects every column; the ordering and the 1000-row limit are
            // passed as text.
            cursor = db.query("trail",
                    null,
                    where.toString(),
                    arguments.toArray(new String[arguments.size()]),
                    null,
                    null,
                    "timestamp" + " desc ",
                    " 1000"
            );

            while (cursor != null && cursor.moveToNext()) {
                TrailInfoDTO trailInfoDTO = buildTrailInfoDTO(cursor);
                // Rows that cannot be mapped come back null and are left out.
                if (trailInfoDTO != null) {
                    trailInfoDTOList.add(trailInfoDTO);
                }
            }

        } catch (Throwable ex) {
            LogUtil.e("cdss-octans", "OctansSQLiteDAO.queryTrailInfos fail, trailInfoOption=" + trailInfoOption, ex);
        } finally {
            // Errors from closing the cursor are ignored so the helper still gets closed.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable ignore) {
                }
            }
            octansSQLiteOpenHelper.close();
        }

        return trailInfoDTOList;
    }

    /**
     * Maps the cursor's current row to a DTO, choosing OrderDispatchTrailInfoDTO when the stored
     * bizType is trail_orderdispatch and the base type otherwise; returns null if any read or
     * parse fails.
     */
    private TrailInfoDTO buildTrailInfoDTO(Cursor cursor) {
        TrailInfoDTO trailInfoDTO = new TrailInfoDTO();
        try {

            String bizType = cursor.getString(cursor.getColumnIndex("bizType"));
            if ("trail_orderdispatch".equals(bizType)) {
                OrderDispatchTrailInfoDTO orderDispatchTrailInfoDTO = new OrderDispatchTrailInfoDTO();

                String feature = cursor.getString(cursor.getColumnIndex("feature"));
                // An empty feature leaves senderDistance at its default, while a feature without
                // that key makes getDouble throw, which drops the whole row.
                if (!TextUtils.isEmpty(feature)) {
                    JSONObject json = new JSONObject(feature);
                    orderDispatchTrailInfoDTO.senderDistance = json.getDouble("senderDistance");
                }

                trailInfoDTO = orderDispatchTrailInfoDTO;
            }

            // Common fields are filled after the type is chosen so they land on whichever object
            // was picked.
            trailInfoDTO.userId = cursor.getLong(cursor.getColumnIndex("userId"));
            trailInfoDTO.bizKey = cursor.getString(cursor.getColumnIndex("bizKey"));
            trailInfoDTO.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
            trailInfoDTO.lon = cursor.getDouble(cursor.getColumnIndex("lon"));
            trailInfoDTO.lat = cursor.getDouble(cursor.getColumnIndex("lat"));
            trailInfoDTO.uuid = cursor.getString(cursor.getColumnIndex("uuid"));

        } catch (Exception ex) {
            LogUtil.e("cdss-octans", "OctansSQLiteDAO.buildTrailInfoDTO fail, ", ex);
            trailInfoDTO = null;
        }

        return trailInfoDTO;
    }

    /**
     * Deletes every row of the given bizType for all users and returns true even when no row
     * matched; false means a null bizType, a null database or a caught error.
     */
    @Override
    public synchronized boolean clearTrailInfos(String bizType) {
        LogUtil.i("cdss-octans", "OctansSQLiteDAO.clearTrailInfos() enter");

        if (bizType == null) {
            return false;
        }

        try {
            SQLiteDatabase sqLiteDatabase = octansSQLiteOpenHelper.getWritableDatabase();
            if (sqLiteDatabase == null) {
                return false;
            }

            StringBuilder where = new StringBuilder();
            where.append(" ");
            where.append("bizType");
            where.append("=?");

            sqLiteDatabase.delete("trail", where.toString(), new String[]{bizType});

        } catch (Throwable ex) {
            LogUtil.e("cdss-octans", "OctansSQLiteDAO.clearTrailInfos fail ", ex);
            return false;
        } finally {
            octansSQLiteOpenHelper.close();
        }

        return true;
    }

}
