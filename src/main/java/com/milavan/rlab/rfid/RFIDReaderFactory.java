/*
 * Creates RFIDReader instances, and supplies a NoneReader fallback whose methods do nothing.
 */
package com.milavan.rlab.rfid;

import com.milavan.rlab.rfid.model.RFIDReadConfig;

import org.jetbrains.annotations.NotNull;

/**
 * RFIDReader 工厂
 *
 */
public interface RFIDReaderFactory {
    RFIDReader createReader();

    public static class NoneReaderFactory implements RFIDReaderFactory {

        @Override
        public RFIDReader createReader() {
            return new NoneReader();
        }
    }

    /**
     * Placeholder reader: every command and config change is a no-op and no events ever reach the
     * callback. getStatus always returns initial, so RFIDReaderManager.connect calls connect on
     * every request.
     */
    public static class NoneReader implements RFIDReader {

        @Override
        public void setInventoryCallback(InventoryCallback inventoryCallback) {

        }

        @Override
        public void connect() {

        }

        @Override
        public void startInventory() {

        }

        @Override
        public void stopInventory() {

        }

        @Override
        public void release() {

        }

        @NotNull
        @Override
        public Status getStatus() {
            return Status.initial;
        }

        @Override
        public void onStatusChanged(@NotNull Status oldStatus, @NotNull Status newStatus) {

        }

        @Override
        public void changePower(int power) {

        }

        @Override
        public void changeFrequency(float minFrequency, float maxFrequency) {

        }

        @Override
        public void setMask(int offset, String epcMask) {

        }

        @Override
        public void changeReadConfig(RFIDReadConfig config) {

        }
    }
}
