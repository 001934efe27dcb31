package com.milavan.one.common.rfid;

import android.app.Application;

import com.milavan.one.common.RFIDWrapper;
import com.milavan.rlab.rfid.RFIDReaderManager;

/**
 * The reader services share the handheld reader with the pages through RFIDWrapper; each service
 * holds it from create to destroy.
 */
class ReaderServices {

    static RFIDReaderManager getReader(Application application) {
        RFIDWrapper.getInstance().init(application);
        return RFIDWrapper.getInstance().mManager;
    }
}
