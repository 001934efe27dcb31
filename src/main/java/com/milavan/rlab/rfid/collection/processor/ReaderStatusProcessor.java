/*
 * Sends a reader status change to listener objects by reflection. For each ReaderStatusEvent it
 * scans each target's declared methods and invokes every one whose ReaderStatus annotation lists
 * the event's status. Other message types are ignored. Targets are notified in list order, and a
 * failing invocation is logged without stopping the rest.
 */
package com.milavan.rlab.rfid.collection.processor;

import com.milavan.rlab.rfid.RFIDReaderStatus;
import com.milavan.rlab.rfid.collection.message.RMessage;
import com.milavan.rlab.rfid.collection.message.event.ReaderStatus;
import com.milavan.rlab.rfid.collection.message.event.ReaderStatusEvent;
import com.milavan.rlab.rfid.log.RFIDLogger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReaderStatusProcessor implements RProcessor {

    private List<Object> notifyTarget;

    public ReaderStatusProcessor(Object... objects) {
        notifyTarget = new ArrayList<>(Arrays.asList(objects));
    }

    public void addNotifyTarget(Object target) {
        this.notifyTarget.add(target);
    }

    @Override
    public void process(RMessage message) {
        if (message instanceof ReaderStatusEvent) {
            ReaderStatusEvent event = (ReaderStatusEvent) message;
            for (Object object : notifyTarget) {
                invokeTargetStatusMethod(object, event.getStatus());
            }
        }
    }

    private void invokeTargetStatusMethod(Object target, RFIDReaderStatus.Status status) {
        Method[] methods = target.getClass().getDeclaredMethods();
        if (methods != null && methods.length > 0) {
            for (Method method : methods) {
                method.setAccessible(true);
                if (containsStatus(method.getAnnotation(ReaderStatus.class), status)) {
                    try {
                        // The method is invoked with no arguments, so an annotated method that
                        // takes parameters fails here and the failure is only logged.
                        method.invoke(target);
                    } catch (Exception e) {
                        RFIDLogger.w("asd", "状态通知invoke失败", e);
                    }
                }
            }
        }

    }

    /**
     * A method without the annotation yields null and never matches. For values {connected, idle},
     * status idle returns true and started returns false.
     */
    private boolean containsStatus(ReaderStatus readerStatus, RFIDReaderStatus.Status status) {
        if (readerStatus != null) {
            RFIDReaderStatus.Status[] values = readerStatus.values();
            for (RFIDReaderStatus.Status value : values) {
                if (value.equals(status)) {
                    return true;
                }
            }
        }

        return false;
    }


}
