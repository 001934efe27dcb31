package com.milavan.one.common;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import com.milavan.one.hybrid.common.utils.DataKeepEx;
import com.milavan.rlab.rfid.RContext;
import com.milavan.rlab.rfid.RFIDReaderManager;
import com.milavan.rlab.rfid.chainway.ChainWayReaderFactory;
import com.milavan.rlab.rfid.log.RFIDLogger;
import com.milavan.rlab.rfid.log.RLog;
import com.milavan.rlab.rfid.model.RFIDConfig;

import java.util.Arrays;

public class RFIDWrapper {
    private static RFIDWrapper instance;

    public RFIDReaderManager mManager = null;
    private int users = 0;

    public String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Created lazily on the first call. Later calls return the same object.
     */
    public static RFIDWrapper getInstance() {
        if (instance == null) {
            instance = new RFIDWrapper();
        }
        return instance;
    }

    /**
     * Must be called before release(), because mManager stays null until here. Each page that
     * calls init calls release once; the reader is shared by the open pages and released with
     * the last one.
     */
    public void init(Application application) {
        RContext.INSTANCE.init(application);

        RFIDLogger.setLog(new RLog() {
            @Override
            public void log(Level level, String tag, String message, Throwable throwable) {
                Log.d(tag, message);
            }
        }, RLog.Level.Debug);

        users++;
        boolean created = mManager == null;
        if (created) {
            ChainWayReaderFactory factory = new ChainWayReaderFactory();
            mManager = new RFIDReaderManager(factory);
        }
        RFIDConfig config = created ? mManager.getConfig() : new RFIDConfig();
        if (!created) {
            config.copy(mManager.getConfig());
        }
        // The reader power comes from the "power" store and defaults to 1 when nothing has been
        // saved.
        config.setPower(new DataKeepEx(application, "power").getInt("power", 1));

        // The antenna list is cleared and then set to antenna 1 only, so only that antenna is
        // configured.
        config.getReadConfig().getAntennas().clear();
        config.getReadConfig().setSessionMode(0);
        config.getReadConfig().getAntennas().addAll(Arrays.asList(1));

        if (created) {
            // Connects only after the config above has been filled in, then reads tags until
            // release.
            mManager.connect();
            mManager.startInventory();
        } else {
            // A newly saved power takes effect on the shared reader.
            mManager.applyConfig(config, null);
        }
    }

    /**
     * Detaches the page's callback; a callback set by a newer page stays.
     */
    public void clearInventoryCallback(RFIDReaderManager.RFIDReadCallback callback) {
        if (mManager != null && mManager.getInventoryCallback() == callback) {
            mManager.setInventoryCallback(null);
        }
    }

    public void release() {
        if (mManager == null || --users > 0) {
            return;
        }
        users = 0;
        mManager.release();
        mManager = null;
    }
}
