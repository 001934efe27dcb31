package com.milavan.wireless.locus.transfer;

/**
 * Carries location uploads to a backend channel and reports each result to its callback.
 */
public interface ITransferWatcher {

    void init();

    /**
     * The signed-in user, or null when there is none (locations are then not stored).
     */
    String getUserId();

    void setCallback(ITransferCallback callback);

    /**
     * Uploads content under uniqueId; trackEnumValue names the kind of upload.
     */
    void notifyUpload(String uniqueId, String trackEnumValue, String content);

    boolean isValid();
}
