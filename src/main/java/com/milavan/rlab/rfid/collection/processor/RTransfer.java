package com.milavan.rlab.rfid.collection.processor;

import com.milavan.rlab.rfid.EPCTag;

/**
 * 消息转发接口
 */
public interface RTransfer {

    /**
     * Called once per tag, from the single dispatch thread, in queue order.
     */
    void dispatchTag(EPCTag epcTag);
}
