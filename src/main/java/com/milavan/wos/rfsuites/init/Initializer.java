package com.milavan.wos.rfsuites.init;

import android.content.Context;
import android.util.Log;

import com.milavan.ecs.device.sdk.util.ILogger;
import com.milavan.ecs.device.sdk.util.LogUtil;
import com.milavan.wos.rfsuites.init.channel.ChannelWrapper;
import com.milavan.wos.rfsuites.init.threadpool.ChannelExecutor;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 *  网络 ,ping 通道连接等初始化
 */
public class Initializer {

    private static final String TAG = Initializer.class.getSimpleName();
    private static InitializerTask sInitializeTask = new InitializerTask();
    private static Future<?> sInitFuture = null;
    private static Context appCtx;

    /**
     * 执行延迟化初始化
     */
    public static void init(Context context) {
        // Stores the context for the scheduled task, which reads it later on the executor thread.
        appCtx = context;
        // First attempt after 3 seconds, then every 10 seconds, until the task succeeds and
        // cancels this future. Each call schedules a new task and replaces the stored future.
        sInitFuture = ChannelExecutor.getInstance().scheduleWithFixedDelay(sInitializeTask, 3, 10, TimeUnit.SECONDS);
    }

    static class InitializerTask implements Runnable {
        @Override
        public void run() {
            // Reinstalls the log bridge on every attempt, before connecting, so channel SDK logs
            // reach logcat.
            LogUtil.setShowLog(true);
            LogUtil.setLogger(new ILogger() {
                @Override
                public void logV(String tag, String msg) {
                    Log.v(tag,msg);
                }

                @Override
                public void logD(String tag, String msg) {
                    Log.d(tag,msg);
                }

                @Override
                public void logI(String tag, String msg) {
                    Log.i(tag,msg);
                }

                @Override
                public void logW(String tag, String msg) {
                    Log.w(tag,msg);
                }

                @Override
                public void logE(String tag, String msg) {
                    Log.e(tag,msg);
                }
            });
            /** 连接MQTT 通道 */
            try {
                ChannelWrapper.getInstance().init(appCtx);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // Cancels its own schedule only after init succeeds. By then the 3-second initial
            // delay has long passed, so the future is already assigned.
            ChannelExecutor.getInstance().cancel(sInitFuture);
        }
    }

}
