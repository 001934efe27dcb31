/*
 * Base reader that keeps the current lifecycle status and routes each change made here through
 * onStatusChanged. That method stores the new status, logs a warning when the step is not an
 * expected one, and then passes the old and new status to the registered inventory callback.
 * Subclasses report faults with changeToErrorStatus.
 */
package com.milavan.rlab.rfid;

import com.milavan.rlab.rfid.RFIDReaderStatus.Status;
import com.milavan.rlab.rfid.log.RFIDLogger;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractRFIDReader implements RFIDReader {
    protected InventoryCallback callback;
    protected Status status = Status.initial;

    /**
     * The second call reads status after the first call has set it, so starting from initial the
     * steps are initial to connected, then connected to idle.
     */
    public void connect() {
        onStatusChanged(status, Status.connected);
        onStatusChanged(status, Status.idle);
    }

    public void startInventory() {
        onStatusChanged(status, Status.started);
    }

    public void stopInventory() {
        onStatusChanged(status, Status.stoped);
    }

    public void release() {
        onStatusChanged(status, Status.releaseed);
    }

    public void setInventoryCallback(@NotNull InventoryCallback callback) {
        this.callback = callback;
    }

    protected void changeToErrorStatus(int errorCode) {
        onStatusChanged(status, Status.error.setCode(errorCode));
    }

    @Override
    @NotNull
    public Status getStatus() {
        return status;
    }

    /**
     * This check only warns. The allowed sources are initial, error or releaseed for connected;
     * connected or stoped for idle; idle or error for started; and started for stoped. Other
     * targets, and a step with no change, pass silently.
     */
    private void checkStatusDelivery(@NotNull Status oldStatus, @NotNull Status newStatus) {
        if (oldStatus == newStatus) return;
        switch (newStatus) {
            case connected:
                if (oldStatus != Status.initial && oldStatus != Status.error && oldStatus != Status.releaseed) {
                    notifyStatusDeliveryError(oldStatus, newStatus);
                }
                break;
            case idle:
                if (oldStatus != Status.connected && oldStatus != Status.stoped) {
                    notifyStatusDeliveryError(oldStatus, newStatus);
                }
                break;
            case started:
                if (oldStatus != Status.idle && oldStatus != Status.error) {
                    notifyStatusDeliveryError(oldStatus, newStatus);
                }
                break;
            case stoped:
                if (oldStatus != Status.started) {
                    notifyStatusDeliveryError(oldStatus, newStatus);
                }
                break;
        }
    }

    private void notifyStatusDeliveryError(@NotNull Status oldStatus, @NotNull Status newStatus) {
        RFIDLogger.w("asd", "statusDeliveryError : " + oldStatus.name() + " ---> " + newStatus.name());
    }

    @Override
    public void onStatusChanged(@NotNull Status oldStatus, @NotNull Status newStatus) {
        RFIDLogger.i("asd", "current status : " + newStatus.name());
        // The status is stored before the check, so an unexpected step such as connected to
        // started is still applied and only logged.
        status = newStatus;
        checkStatusDelivery(oldStatus, newStatus);
        if (callback != null) {
            callback.onStatusChanged(oldStatus, status);
        }
    }
}
