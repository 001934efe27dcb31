package com.milavan.one.common.rfid;

import com.milavan.one.common.RFIDWrapper;
import com.milavan.rlab.rfid.RFIDReaderManager;
import com.milavan.rlab.rfid.rpc.RestReaderService;

/**
 * 本机手持读写器的 REST 服务; 端口取设置 mwms.rfid.rest.port, 默认 8088
 */
public class ReaderRestService extends RestReaderService {

    @Override
    public void onCreate() {
        port = Integer.getInteger("mwms.rfid.rest.port", 8088);
        super.onCreate();
    }

    @Override
    public RFIDReaderManager getReader() {
        return ReaderServices.getReader(getApplication());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RFIDWrapper.getInstance().release();
    }
}
