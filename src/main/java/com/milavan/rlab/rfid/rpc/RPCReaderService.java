/*
 * Android service base class that exposes one RFID reader to bound clients over binder. onCreate
 * takes the reader from the subclass and attaches an IEPCRpc. That IEPCRpc fans each tag, analysis
 * and status event out to every client callback, dropping callbacks whose process has died. The
 * binder stub forwards connect, inventory and release commands to the reader when one exists. It
 * also keeps the callback set, de-duplicated by binder identity. onDestroy detaches the fan-out.
 */
package com.milavan.rlab.rfid.rpc;

import android.app.Service;
import android.content.Intent;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.RemoteException;

import com.milavan.rlab.rfid.EPCTag;
import com.milavan.rlab.rfid.IReaderCallback;
import com.milavan.rlab.rfid.IReaderInterface;
import com.milavan.rlab.rfid.RFIDReaderManager;
import com.milavan.rlab.rfid.RFIDReaderStatus;
import com.milavan.rlab.rfid.log.RFIDLogger;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 用于rpc服务onbind的使用
 */
public abstract class RPCReaderService extends Service {

    /**
     * Set in onCreate from getReader and may stay null, in which case each stub command only logs.
     */
    private RFIDReaderManager reader = null;

    /**
     * Holds callbacks added by bound clients. A copy-on-write set: each broadcast iterates over
     * a snapshot, so a dead callback can be removed during the loop.
     */
    private Set<IReaderCallback> readerCallbacks = new CopyOnWriteArraySet<IReaderCallback>();

    @Override
    public IBinder onBind(Intent intent) {
        // All clients receive the same stub instance, created with the service object.
        return stub;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (reader != null) {
            // Clearing the rpc stops the reader from pushing events into this destroyed service's
            // callback set.
            reader.setIepcRpc(null);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getReader is called once per service creation; a null result leaves event forwarding
        // unset.
        this.reader = getReader();
        if (this.reader != null) {
            this.reader.setIepcRpc(new IEPCRpc() {
                @Override
                public void onTagReceived(final EPCTag epc) {
                    for (IReaderCallback callback : readerCallbacks) {
                        try {
                            // Only the EPC value from getEpc crosses the binder, not the tag
                            // object.
                            callback.onTagReceived(epc.getEpc());
                        } catch (Exception e) {
                            RFIDLogger.w("asd", "onTagReceived remote error :", e);
                            //判断服务已经不可用了,将该callback进行删除
                            if (callback == null) {
                                continue;
                            }
                            // Only a DeadObjectException, meaning the client's process is gone,
                            // removes the callback; any other remote error is logged and the
                            // callback stays for later events.
                            if (e instanceof DeadObjectException) {
                                readerCallbacks.remove(callback);
                            }
                        }
                    }
                }

                @Override
                public void onAnalysisTagReceived(List<String> scanResult, List<String> missResult) {
                    // Both lists go as given to every callback, with the same dead-callback
                    // removal.
                    for (IReaderCallback callback : readerCallbacks) {
                        try {
                            callback.onAnalysisTagReceived(scanResult, missResult);
                        } catch (Exception e) {
                            RFIDLogger.w("asd", "onAnalysisTagReceived remote error :", e);
                            //判断服务已经不可用了,将该callback进行删除
                            if (callback == null) {
                                continue;
                            }
                            if (e instanceof DeadObjectException) {
                                readerCallbacks.remove(callback);
                            }
                        }
                    }
                }

                @Override
                public void onStatusChanged(int preStatus, int status, int reason) {
                    // Status broadcast follows the same removal rule as tag events.
                    for (IReaderCallback callback : readerCallbacks) {
                        try {
                            // The remote callback takes the new status first.
                            callback.onStatusChanged(status, preStatus, reason);
                        } catch (Exception e) {
                            RFIDLogger.w("asd", "onStatusChanged remote error :", e);
                            //判断服务已经不可用了,将该callback进行删除
                            if (callback == null) {
                                continue;
                            }
                            if (e instanceof DeadObjectException) {
                                readerCallbacks.remove(callback);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取读写单元对象
     *
     * @return 读写单元对象
     */
    public abstract RFIDReaderManager getReader();

    /**
     * Binder stub whose methods, for remote clients, run on binder threads; each command is
     * forwarded only when a reader exists and is logged either way.
     */
    IReaderInterface.Stub stub = new IReaderInterface.Stub() {
        @Override
        public void connect() throws RemoteException {
            if (reader != null) {
                reader.connect();
            }
            RFIDLogger.i("asd", "RPC connect:" + String.valueOf(reader));
        }

        @Override
        public void startInventory() throws RemoteException {
            if (reader != null) {
                reader.startInventory();
            }
            RFIDLogger.i("asd", "RPC startInventory:" + String.valueOf(reader));
        }

        @Override
        public void stopInventory() throws RemoteException {
            if (reader != null) {
                reader.stopInventory();
            }
            RFIDLogger.i("asd", "RPC stopInventory:" + String.valueOf(reader));
        }

        @Override
        public int getStatus() throws RemoteException {
            RFIDLogger.i("asd", "RPC getStatus:" + String.valueOf(reader));
            int status = 0;
            if (reader != null) {
                // Status travels as the enum ordinal, so client and service must share the same
                // RFIDReaderStatus.Status order; with no reader, initial's ordinal is reported.
                status = reader.getStatus().ordinal();
            } else {
                status = RFIDReaderStatus.Status.initial.ordinal();
            }
            return status;
        }

        @Override
        public void release() throws RemoteException {
            if (reader != null) {
                reader.release();
            }
            RFIDLogger.i("asd", "RPC release:" + String.valueOf(reader));
        }

        @Override
        public void addReaderCallback(IReaderCallback readerCallback) throws RemoteException {
            // Each binder call brings a new proxy object, so entries are matched by their binder.
            if (findCallback(readerCallback) == null) {
                readerCallbacks.add(readerCallback);
            }
            RFIDLogger.i("asd", "RPC addReaderCallback:" + String.valueOf(reader) + " " + readerCallback);
        }

        @Override
        public void removeReaderCallback(IReaderCallback readerCallback) throws RemoteException {
            // findCallback returns the stored entry sharing the argument's binder, so that exact
            // object is removed; if none matches, remove gets null and the set is unchanged.
            readerCallbacks.remove(findCallback(readerCallback));
            RFIDLogger.i("asd", "RPC removeReaderCallback:" + String.valueOf(reader) + " " + readerCallback);
        }
    };

    /**
     * Linear scan comparing binder references; the argument must be non-null whenever the set is
     * non-empty, since its asBinder is called per entry.
     */
    private IReaderCallback findCallback(IReaderCallback readerCallback) {
        for (IReaderCallback callback : readerCallbacks) {
            if (callback.asBinder() == readerCallback.asBinder()) {
                return callback;
            }
        }
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and getReader again.
        return START_STICKY;
    }
}
