package com.milavan.wireless.cdss.orm;

/**
 * Told whether a local change was queued for upload to the server.
 */
public interface SyncCallback {

    void onSuccess(String uuid);

    void onFail(String uuid, String message);
}
