/*
 * Keeps an offset between server time and the local clock. start stores a handler and sends a
 * getTimestamp request, and reSync repeats that request only after start has supplied a handler.
 * The syncing flag, the lock and the condition let awaitForSyncDone block while a request is in
 * flight. Every outcome (success, failure, cancel or a thrown request) clears the flag and wakes
 * waiters. getDate adds the stored offset to local time, so callers should await the sync first.
 */
package com.milavan.common.business.datamanager.remoteobject.sync;

import com.milavan.common.business.datamanager.remoteobject.core.RemoteContext;
import com.milavan.common.business.datamanager.remoteobject.core.RemoteHandler;
import com.milavan.common.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.milavan.common.business.datamanager.remoteobject.mtop.MtopInfo;
import com.milavan.common.business.datamanager.remoteobject.mtop.MtopRemoteCallback;
import com.milavan.common.business.datamanager.remoteobject.mtopsdk.MtopSDKHandler;
import com.milavan.common.business.datamanager.remoteobject.util.ConvertUtil;
import com.milavan.common.business.datamanager.remoteobject.util.StringUtil;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 意义：解决不同设备时间不一致，从而失败无效的问题
 * <p/>
 * 原因：从mtop网关获取实际时间，对比本地时间，给需要校准的接口使用
 * <p/>
 * 依赖：如果需要对某几个接口作校准，需要在调用之前，确保Sync执行完毕
 */
public class Sync {
    private static Sync sync;
    private final Lock lock = new ReentrantLock();
    /**
     * Set to true under the lock before the request is sent, and set to false on every completion
     * path.
     */
    private final AtomicBoolean syncing = new AtomicBoolean(false);
    private final Condition condition = lock.newCondition();
    private RemoteHandler mtopHandler;
    /**
     * Stays null until a successful response arrives; each sync replaces it with a new object
     * rather than changing the old one.
     */
    private SyncDO syncDO;

    private Sync() {
    }

    public static synchronized Sync getInstance() {
        if (sync == null) {
            sync = new Sync();
        }
        return sync;
    }

    /**
     * 保存mtopHandler并开始同步服务器时间
     */
    public void start(MtopSDKHandler mtopSDKHandler) {
        mtopHandler = mtopSDKHandler;
        if (mtopHandler != null) {
            syncDataByMtop();
        }
    }

    /**
     * 如果需要重试，直接调用
     */
    public void reSync() {
        if (mtopHandler != null) {
            syncDataByMtop();
        }
    }

    private void syncDataByMtop() {
        RemoteContext remoteContext = new RemoteContext();
        remoteContext.setInfo(new MtopInfo("mtop.common.getTimestamp", "*"));
        // The send time is kept in the context's user info so the callback can measure the round
        // trip.
        remoteContext.getUserInfo().put("StartTime", System.currentTimeMillis());
        remoteContext.setCallback(new MtopRemoteCallback() {
            @Override
            public void onRequestComplete(RemoteContext ctx, Map<String, Object> userInfo, MtopResponse mtopResponse) {


            }

            @Override
            public void onMtopReturn(RemoteContext ctx, Map<String, Object> userInfo, MtopBaseReturn mtopReturn) {
                try {
                    // A response counts only when its first ret code is "SUCCESS" and its data is
                    // a Map; otherwise the previous offset is kept, but waiters are still
                    // released.
                    if (mtopReturn != null && "SUCCESS".equals(mtopReturn.getRetCodeAtIndex(0))
                            && mtopReturn.getData() != null && mtopReturn.getData() instanceof Map) {
                        // 按往返耗时的一半补偿网络传输时间
                        Long startTime = (Long) ctx.getUserInfo().get("StartTime");
                        long encode_decodeTime = 0;
                        if (startTime != null && startTime > 0) {
                            // startTime minus now is zero or negative, so this is minus half the
                            // round trip: sent at 1000 and answered at 1200 gives -100.
                            encode_decodeTime = (startTime - System.currentTimeMillis()) / 2;
                        }
                        String time = (String) ((Map) mtopReturn.getData()).get("t");
                        if (StringUtil.isNotBlank(time)) {
                            // A t value that cannot be parsed falls back to the current local
                            // time.
                            long date = ConvertUtil.safeConvertLong(time, System.currentTimeMillis());
                            SyncDO sync = new SyncDO();
                            // Offset = server time - send time - half round trip: with t = 5000,
                            // sent at 1000 and answered at 1200, this is 5000 - 1000 - 100 = 3900.
                            sync.setDelay(date - startTime + encode_decodeTime);
                            syncDO = sync;
                        }
                    }
                } finally {
                    // Runs even if parsing throws, so waiters are never left blocked after a
                    // response.
                    try {
                        lock.lock();
                        condition.signalAll();
                    } finally {
                        // The flag is cleared before the lock is released, so awaitForSyncDone,
                        // which checks it under the same lock, cannot start waiting after this
                        // signal.
                        syncing.set(false);
                        lock.unlock();
                    }
                }
            }

            @Override
            public void onMtopFailed(RemoteContext ctx, Map<String, Object> userInfo, Exception exception) {
                // A failure keeps whatever offset an earlier sync stored.
                try {
                    lock.lock();
                    condition.signalAll();
                } finally {
                    syncing.set(false);
                    lock.unlock();
                }
            }

            @Override
            public void onCanceled(RemoteContext ctx, Map<String, Object> userInfo) {
                try {
                    // The finally releases waiters even if the parent's cancel handling throws.
                    super.onCanceled(ctx, userInfo);
                } finally {
                    try {
                        lock.lock();
                        condition.signalAll();
                    } finally {
                        syncing.set(false);
                        lock.unlock();
                    }
                }
            }
        });
        // The flag is set under the lock, so a waiter checking it sees the request as in flight
        // before it is sent.
        lock.lock();
        syncing.set(true);
        lock.unlock();
        try {
            // An exception from the request is caught, so the flag cannot stay true with no
            // callback left to clear it.
            mtopHandler.request(remoteContext);
        } catch (Throwable throwable) {
            try {
                lock.lock();
                condition.signalAll();
            } finally {
                syncing.set(false);
                lock.unlock();
            }
        }
    }

    /**
     * 等待同步完成
     */
    public void awaitForSyncDone() {
        try {
            lock.lock();
            // Waits only while a sync is in flight, so it returns at once if start was never
            // called; interrupts do not end the wait.
            if (syncing.get()) condition.awaitUninterruptibly();
        } finally {
            lock.unlock();
        }

    }

    public boolean hasSynced() {
        return syncDO != null;
    }

    public long getDate() {
        long nowTime = System.currentTimeMillis();
        // Before any successful sync, the offset is zero and this returns plain local time.
        return nowTime + (syncDO != null ? syncDO.getDelay() : 0);
    }

    public String getIp() {
        // Null until a sync has stored a SyncDO.
        return syncDO != null ? syncDO.getClientIp() : null;
    }

    class SyncDO {
        private String clientIp;
        // 服务器时间与本地时间的差值
        private long delay;

        public String getClientIp() {
            return clientIp;
        }

        public void setClientIp(String clientIp) {
            this.clientIp = clientIp;
        }

        public long getDelay() {
            return delay;
        }

        public void setDelay(long delay) {
            this.delay = delay;
        }
    }
}
