/*
 * Builds message and event objects: a name key from a message's category, a MultiTagMessage
 * holding a single tag, and event wrappers for reader status, work status, antenna status and
 * configuration changes.
 */
package com.milavan.rlab.rfid.util;

import com.milavan.rlab.rfid.EPCTag;
import com.milavan.rlab.rfid.RFIDReaderStatus;
import com.milavan.rlab.rfid.collection.message.MultiTagMessage;
import com.milavan.rlab.rfid.collection.message.RMessage;
import com.milavan.rlab.rfid.collection.message.event.AntennaStatusEvent;
import com.milavan.rlab.rfid.collection.message.event.ConfigChangedEvent;
import com.milavan.rlab.rfid.collection.message.event.ReaderStatusEvent;
import com.milavan.rlab.rfid.collection.message.event.WorkStatusEvent;
import com.milavan.rlab.rfid.model.AntennaStatus;
import com.milavan.rlab.rfid.model.RFIDConfig;
import com.milavan.rlab.rfid.model.WorkStatus;

public class MessageUtils {


    public static String buildNameKey(RMessage mRMessage) {
        // Returns the category's name(), or an empty string when the message has no category, so
        // the result is never null.
        return mRMessage.getCategory() == null ? "" : mRMessage.getCategory().name();
    }


    public static MultiTagMessage buildSingleTagMessage(EPCTag tag) {
        MultiTagMessage message = new MultiTagMessage();
        message.epcTagList.add(tag);
        return message;
    }

    /**
     * Each builder creates a new event on every call, wrapping exactly the argument it is given.
     */
    public static ReaderStatusEvent buildReaderStatusMessage(RFIDReaderStatus.Status status) {
        return new ReaderStatusEvent(status);
    }

    public static WorkStatusEvent buildWorkStatusMessage(WorkStatus workStatus) {
        return new WorkStatusEvent(workStatus);
    }

    public static AntennaStatusEvent buildAntennaStatusMessage(AntennaStatus antennaStatus) {
        return new AntennaStatusEvent(antennaStatus);
    }

    public static ConfigChangedEvent buildConfigChangedMessage(RFIDConfig config) {
        return new ConfigChangedEvent(config);
    }
}
