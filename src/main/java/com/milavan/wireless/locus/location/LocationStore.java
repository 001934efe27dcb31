/*
 * Keeps location fixes in a LiteOrm database named track. insertLocationRecord stores valid,
 * successful records and remembers the latest location in memory, loadAll and deleteLocationRecord
 * read and remove records, and tryDeleteLocationIfTooMuch trims the table once it passes the limit
 * taken from the stored LocusParams. Inserts also depend on LocusConfig's watcher, since a record
 * is written only when the watcher supplies a user id.
 */
package com.milavan.wireless.locus.location;

import android.content.Context;

import com.milavan.wireless.locus.LocusParams;
import com.milavan.wireless.locus.SimpleLocation;
import com.milavan.wireless.locus.base.RunableWithArgs;
import com.milavan.wireless.locus.config.LocusConfig;
import com.milavan.wireless.locus.transfer.ITransferWatcher;
import com.milavan.wireless.locus.util.ApplicationUtil;
import com.milavan.wireless.locus.util.LogUtil;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBaseConfig;

import java.util.List;

public class LocationStore {
  private static final String TAG = LocationStore.class.getSimpleName();
  private static final String DB_NAME    = "track";
  private static final int    DB_VERSION = 1;
  private LiteOrm liteOrm;
  private SimpleLocation lastLocation;

  private static volatile LocationStore mStorage;

  /**
   * Double-checked locking on a volatile field. Only the first call's context is used; contexts
   * passed later are ignored.
   */
  public static LocationStore getInstance(Context context) {
    if (mStorage == null) {
      synchronized (LocationStore.class) {
        if (mStorage == null) {
          mStorage = new LocationStore(context);
        }
      }
    }
    return mStorage;
  }

  private LocationStore(Context context) {
    init(context);
  }

  private void init(Context context) {
    LogUtil.d(TAG, "初始化数据库连接 : " + DB_NAME + " 版本号：" + DB_VERSION);
    DataBaseConfig config = new DataBaseConfig(context, DB_NAME);
    config.dbVersion = DB_VERSION;
    liteOrm = LiteOrm.newSingleInstance(config);
  }

  public SimpleLocation getLastLocation() {
    return lastLocation;
  }

  /**
   * 插入数据
   */
  public void insertLocationRecord(SimpleLocation location, LocationRecord record) {
    // The range check runs first, then the success flag. The last location is updated for every
    // record that passes, even when no user id is available and nothing is written.
    if (isLocationOK(record) && record.isSuc()) {
      this.lastLocation = location;
      if (getUserId() != null) {
        // 本地保存最新GPS信息
        long id = liteOrm.insert(record);
        LogUtil.d(TAG, "轨迹 db insert id: " + id + "  ,user:" + getUserId() + "  ,record:" + record);
      } else {
        LogUtil.e(TAG, "轨迹 db insert error :  no user id");
      }
    } else {
      LogUtil.e(TAG, "轨迹 db insert error :  location error");
    }
  }

  public void deleteLocationRecord(List<LocationRecord> list) {
    int count = liteOrm.delete(list);
    LogUtil.d(TAG, "轨迹 db delete count : " + count + "  ,list size:" + list.size());
  }

  public List<LocationRecord> loadAll() {
    return liteOrm.query(LocationRecord.class);
  }

  public void close() {
    liteOrm.close();
  }

  /**
   * Latitude must lie within ±90 and longitude within ±180, bounds included. For example, lat 90
   * with lon -180 passes, lat 90.5 fails, and a null record or null coordinate also fails.
   */
  public static boolean isLocationOK(LocationRecord lr) {
    if (lr == null || lr.getLon() == null || lr.getLat() == null ||
            Math.abs(lr.getLat()) > 90 || Math.abs(lr.getLon()) > 180) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * gps点数超过上限时，按时间清理最早的记录，保留上限的一半
   */
  public void tryDeleteLocationIfTooMuch() {
    long amount = liteOrm.queryCount(LocationRecord.class);
    final long maxStoreAmount = getMaxStoreAmount();
    // Worked case with the default limit of 10000 and 12000 rows: 12000 - 5000 = 7000 rows are
    // deleted, leaving 5000, which is half the limit.
    final long deleteThreshold = amount - (maxStoreAmount / 2);
    LogUtil.i(TAG, "位置GPS点数 共有 ------------------> : " + amount + " 清理阈值：" + maxStoreAmount);
    // The comparison is strictly greater, so at exactly the limit nothing is deleted.
    if (amount > maxStoreAmount) {
      deleteLocationRecordByAmount(deleteThreshold);
    }
  }

  private void deleteLocationRecordByAmount(final long deleteAmount) {
    // Runs on a new thread, so the caller returns before the rows are gone, and a count taken
    // right afterwards may still show the old total.
    Thread thread = new Thread(new RunableWithArgs(deleteAmount) {
      @Override public void run() {
        // Deletes rows 0 to getArg() in ascending time order, so the oldest records go first.
        int count = liteOrm.delete(LocationRecord.class, 0, (long) getArg(), LocationRecord.COL_TIME);
        LogUtil.e(TAG, "本地轨迹GPS点数 成功清理 ------------------> : " + count);
      }
    });
    thread.start();
  }

  /**
   * Null when no watcher is set, and also when the watcher itself returns null.
   */
  public String getUserId() {
    ITransferWatcher watcher = LocusConfig.getWatcher();
    if (watcher == null) {
      return null;
    } else {
      return watcher.getUserId();
    }
  }

  /**
   * Re-reads the stored params on every call. When none are stored, or the stored limit is unset,
   * the default limit of 10000 applies.
   */
  public long getMaxStoreAmount() {
    Context context = ApplicationUtil.getApplication();
    LocusParams initParams = LocusConfig.getInitParams(context);
    long maxCacheLocationAmount = initParams.getMaxCacheLocationAmount();
    // an unset limit (0) would delete every stored fix; it means the default limit
    if (maxCacheLocationAmount <= 0) {
      maxCacheLocationAmount = LocusConfig.getDefaultLocusParams().getMaxCacheLocationAmount();
    }
    return maxCacheLocationAmount;
  }
}
