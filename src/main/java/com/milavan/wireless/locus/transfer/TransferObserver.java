/*
 * A process-wide singleton that links the current transfer watcher with the current external
 * callback. The watcher always receives the same forwarding callback, so the external callback can
 * be replaced at any time without rebinding the watcher. Upload notifications go to whichever
 * watcher is set at that moment.
 */
package com.milavan.wireless.locus.transfer;

public class TransferObserver implements ITransferObserver {

    private static TransferObserver instance;
    private ITransferCallback callback;
    private ITransferWatcher watcher;
    /**
     * 交给watcher的callback，转发给外部设置的callback
     */
    private ITransferCallback clientCallback = new ITransferCallback() {
        @Override
        public void onSuccess(String bizCode, String uniqueId, String reportUrl) {

            if (getCallback() == null) {
                return;
            }
            getCallback().onSuccess(bizCode, uniqueId, reportUrl);
        }

        @Override
        public void onFail(String bizCode, String uniqueId, String code, String message) {

            if (getCallback() == null) {
                return;
            }
            getCallback().onFail(bizCode, uniqueId, code, message);
        }
    };

    private TransferObserver() {

    }

    /**
     * Lazy creation under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized TransferObserver getInstance() {

        if (instance == null) {
            instance = new TransferObserver();
        }
        return instance;
    }

    @Override
    public void setWatcher(ITransferWatcher watcher) {

        // Setting the same watcher again is a no-op and avoids re-registering the callback.
        if (this.watcher == watcher) {
            return;
        }
        // Detaching the old watcher stops it from forwarding results through this observer.
        if (this.watcher != null) {
            this.watcher.setCallback(null);
        }
        this.watcher = watcher;
        if (this.watcher != null) {
            this.watcher.setCallback(clientCallback);
        }
    }

    @Override
    public ITransferWatcher getWatcher() {

        return watcher;
    }

    @Override
    public synchronized void setCallback(ITransferCallback callback) {

        this.callback = callback;
    }

    @Override
    public synchronized ITransferCallback getCallback() {

        return callback;
    }

    /**
     * Does nothing while no watcher is set.
     */
    @Override
    public synchronized void notifyUploadWatchers(String uniqueId, String trackEnumValue, String filePath) {

        if (getWatcher() != null) {
            getWatcher().notifyUpload(uniqueId, trackEnumValue, filePath);
        }
    }
}
