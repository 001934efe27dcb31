package com.milavan.wireless.locus.transfer;

public interface ITransferCallback {

    void onSuccess(String bizCode, String uniqueId, String reportUrl);

    void onFail(String bizCode, String uniqueId, String code, String message);
}
