/*
 * Records failure events for a later upload. After a one-time init, addFailTrack formats the
 * detail message and builds an error record. It passes that record to the CDSS monitor listener,
 * if one is set. It then stores the record as a CUSTOM-status upward request through the DAO. The
 * store runs on one background looper thread, so saves happen in call order and off the caller's
 * thread. Every public entry point before init only logs a warning and returns.
 */
package com.milavan.wireless.cdss.monitor.alarm;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.enums.UpwardRequestStatus;
import com.milavan.wireless.cdss.core.persistence.UpwardRequestSqliteDAO;
import com.milavan.wireless.cdss.data.UpwardRequestDO;
import com.milavan.wireless.cdss.utils.DoradoLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class AlarmMonitor {

    private static HandlerThread mThread = null;
    private static Application mApplication = null;
    private static WaitingHandler mHandler = null;
    /**
     * Lock the handler thread waits on, for up to 5 seconds, before running the first message
     * after setWaiting.
     */
    private static Object mLock = new Object();
    private static boolean bInit = false;

    /**
     * Only the first successful call takes effect and later ones keep the first application and
     * thread. Any exception is swallowed, leaving bInit false so the next call tries again.
     */
    public static synchronized void init(Application application) {
        try {
            if (!bInit) {
                mApplication = application;
                mThread = new HandlerThread("CDSS_Monitor_Client");
                mThread.start();
                mHandler = new WaitingHandler(mThread.getLooper());
                bInit = true;
            }
        } catch (Throwable e) {
        }

    }

    private static boolean checkInit() {
        if (!bInit) {
            DoradoLogger.w("TRACK", "Please call init() before call other method");
        }
        return bInit;
    }


    public static void addFailTrack(AlarmType eventType, String topic, String detailMessage,
                                    Object... data) {
        if (!checkInit()) {
            return;
        }
        if (null == eventType) {
            return;
        }
        // The detail message must be non-null whenever data is passed, because appendMessage calls
        // contains on it.
        detailMessage = appendMessage(detailMessage, data);
        final ErrorLog errorLog = new ErrorLog();
        errorLog.eventType = eventType.eventType;
        errorLog.errorMessage = detailMessage;
        errorLog.userId = CDSSContext.userId;
        errorLog.topic = topic;
        if (CDSS.getMonitorListener() != null) {
            CDSS.getMonitorListener().onFailed(topic, eventType.eventType, errorLog.toString());
        }

        // The record goes in as a list because the DAO saves a list. It is built on the caller's
        // thread so the timestamps mark the moment of failure.
        final List<UpwardRequestDO> upwardRequestDOList = new ArrayList<UpwardRequestDO>();
        UpwardRequestDO upwardRequestDO = new UpwardRequestDO();
        upwardRequestDO.topic = topic;
        upwardRequestDO.status = UpwardRequestStatus.CUSTOM.getStatus();
        upwardRequestDO.userId = CDSSContext.userId;
        upwardRequestDO.gmtCreate = System.currentTimeMillis();
        upwardRequestDO.gmtModified = upwardRequestDO.gmtCreate;
        upwardRequestDO.data = JSON.toJSONString(errorLog);
        upwardRequestDOList.add(upwardRequestDO);
        DoradoLogger.w("TRACK", "add fail track", upwardRequestDO.data);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                UpwardRequestSqliteDAO.getInstance().saveUpwardRequest(upwardRequestDOList);
            }
        };
        // Only the database write is deferred to the monitor thread.
        mHandler.postWatingTask(task);
    }

    /**
     * Each argument fills the next "{}" in turn, and any argument left over is appended after a
     * "|". Example: "load {} failed" with "a" and "b" gives "load a failed|b". With no arguments
     * the message is returned as is, and it is not cut to 200 characters.
     */
    private static String appendMessage(String detailMessage, Object[] data) {
        if (data == null || data.length == 0) {
            return detailMessage;
        }
        int size = data.length;
        String message = detailMessage;
        for (int i = 0; i < size; i++) {
            String param = getString(data[i]);
            if (message.contains("{}")) {
                // the parameter is inserted literally, "$" and "\" included
                message = message.replaceFirst("\\{\\}", Matcher.quoteReplacement(param));
            } else {
                message = message + "|" + param;
            }
        }

        // The limit counts UTF-16 chars and is applied after all arguments are merged.
        if (message.length() > 200) {
            message = message.substring(0, 200);
        }
        return message;

    }

    private static String getString(Object obj) {
        if (obj instanceof byte[]) {
            // Byte arrays are decoded with the platform default charset. Other non-string values
            // are serialized to JSON.
            return new String((byte[]) obj);
        } else if (obj instanceof String) {
            return (String) obj;
        }

        try {
            return JSON.toJSONString(obj);
        } catch (Throwable e) {
            // If serialization throws, the argument becomes an empty string, so formatting never
            // fails on one bad value.
            return "";
        }

    }

    /**
     * Runs each posted Runnable on the monitor looper. It can pause once before a message when
     * armed by setWaiting.
     */
    static class WaitingHandler extends Handler {
        private boolean bFrist = false;

        public WaitingHandler(Looper looper) {
            super(looper);
        }

        public void postWatingTask(Runnable task) {
            if (task == null) {
                return;
            }
            try {
                // The what code is not checked when the message is handled. Any message whose obj
                // is a Runnable gets run.
                Message message = Message.obtain();
                message.what = 1;
                message.obj = task;
                sendMessage(message);
            } catch (Throwable e) {
            }

        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // The flag is cleared before waiting, so only one message is delayed per arming.
                if (bFrist) {
                    bFrist = false;
                    synchronized (mLock) {
                        try {
                            mLock.wait(5000);
                        } catch (InterruptedException e) {
                        }
                    }
                }
                // Exceptions thrown by the task are swallowed, so one failed save does not stop
                // later messages.
                if (msg.obj != null && msg.obj instanceof Runnable) {
                    ((Runnable) msg.obj).run();
                }
            } catch (Throwable e) {
            }
            super.handleMessage(msg);
        }

        /**
         * Arms the one-time pause taken in handleMessage.
         */
        public void setWaiting(boolean bWaiting) {
            this.bFrist = true;
        }
    }
}
