package com.milavan.one.common.rfid;

import com.milavan.one.common.RFIDWrapper;
import com.milavan.rlab.rfid.RFIDReaderManager;
import com.milavan.rlab.rfid.rpc.RPCReaderService;

/**
 * 供其他应用绑定的读写器服务, 使用本机手持读写器
 */
public class ReaderRpcService extends RPCReaderService {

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
