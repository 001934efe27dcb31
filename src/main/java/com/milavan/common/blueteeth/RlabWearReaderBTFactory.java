/*
 * Each createReader call returns a new RlabWearReaderBT, with no search or connection started.
 */
package com.milavan.common.blueteeth;

import com.milavan.rlab.rfid.RFIDReader;
import com.milavan.rlab.rfid.RFIDReaderFactory;

import org.jetbrains.annotations.NotNull;

public class RlabWearReaderBTFactory implements RFIDReaderFactory {
    @NotNull
    @Override
    public RFIDReader createReader() {
        return new RlabWearReaderBT();
    }
}
