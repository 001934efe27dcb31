/*
 * Stand-in for the Chainway DeviceAPI UHF module (a device): no serial port here. The module is
 * "present" once a test or the start calls setModulePresent(true); tags fed through feedTag are
 * handed out by readTagFromBuffer while an inventory runs, and writes are recorded.
 */
package com.rscja.deviceapi;

import com.rscja.deviceapi.entity.UHFTAGInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class RFIDWithUHFUART {
    private static final RFIDWithUHFUART INSTANCE = new RFIDWithUHFUART();

    private final ConcurrentLinkedQueue<UHFTAGInfo> buffer = new ConcurrentLinkedQueue<>();
    private final List<String> writes = new ArrayList<>();
    private boolean present;
    private boolean opened;
    private boolean inventory;
    private int power = -1;
    private String filter;

    public static RFIDWithUHFUART getInstance() {
        return INSTANCE;
    }

    public void setModulePresent(boolean present) {
        this.present = present;
    }

    public void feedTag(String epc, String ant, String rssi) {
        buffer.add(new UHFTAGInfo(epc, ant, rssi));
    }

    public synchronized boolean init() {
        opened = present;
        return opened;
    }

    public synchronized boolean free() {
        opened = false;
        inventory = false;
        return true;
    }

    public synchronized boolean setPower(int power) {
        if (!opened) {
            return false;
        }
        this.power = power;
        return true;
    }

    public int getPower() {
        return power;
    }

    public synchronized boolean startInventoryTag() {
        inventory = opened;
        return inventory;
    }

    public synchronized boolean stopInventory() {
        inventory = false;
        return opened;
    }

    public int bufferedTags() {
        return buffer.size();
    }

    public UHFTAGInfo readTagFromBuffer() {
        return inventory ? buffer.poll() : null;
    }

    public synchronized boolean setFilter(int bank, int ptrBits, int lenBits, String hex) {
        if (!opened) {
            return false;
        }
        filter = bank + ":" + ptrBits + ":" + lenBits + ":" + hex;
        return true;
    }

    public String getFilter() {
        return filter;
    }

    public synchronized boolean writeData(String pwd, int bank, int ptr, int cnt, String data) {
        return record(bank + ":" + ptr + ":" + cnt + ":" + data);
    }

    public synchronized boolean writeData(String pwd, int fBank, int fPtr, int fCnt, String fData,
                                          int bank, int ptr, int cnt, String data) {
        return record(fData + ">" + bank + ":" + ptr + ":" + cnt + ":" + data);
    }

    public synchronized boolean blockWriteData(String pwd, int fBank, int fPtr, int fCnt, String fData,
                                               int bank, int ptr, int cnt, String data) {
        return record(fData + ">" + bank + ":" + ptr + ":" + cnt + ":" + data);
    }

    public synchronized List<String> getWrites() {
        return new ArrayList<>(writes);
    }

    private boolean record(String write) {
        if (!opened) {
            return false;
        }
        writes.add(write);
        return true;
    }
}
