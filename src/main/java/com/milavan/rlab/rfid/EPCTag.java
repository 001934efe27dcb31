/*
 * Parcelable record of one tag read: antenna id, signal strength text, phase, EPC string and a
 * capture time in milliseconds. The Parcel constructor, readFromParcel and writeToParcel all use
 * one field order, and CREATOR relies on that order to rebuild tags passed across processes.
 */
package com.milavan.rlab.rfid;

import android.os.Parcel;
import android.os.Parcelable;

public class EPCTag implements Parcelable {

    private int antId;
    private String rssi;
    private int phase;
    private String epc;

    private long scanTime;

    public EPCTag() {
        super();
    }

    public EPCTag(int antId, String rssi, int phase, String epc) {
        super();
        this.antId = antId;
        this.rssi = rssi;
        this.phase = phase;
        this.epc = epc;
        // The capture time comes from the wall clock at construction; the no-arg constructor
        // leaves it at 0 until setScanTime is called.
        this.scanTime = System.currentTimeMillis();
    }

    protected EPCTag(Parcel in) {
        this.antId = in.readInt();
        this.rssi = in.readString();
        this.phase = in.readInt();
        this.epc = in.readString();
        this.scanTime = in.readLong();
    }

    public int getAntId() {
        return antId;
    }

    public void setAntId(int antId) {
        this.antId = antId;
    }

    public String getRssi() {
        return rssi;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public int getPhase() {
        return phase;
    }

    public void setPhase(int phase) {
        this.phase = phase;
    }

    public String getEpc() {
        return epc;
    }

    public void setEpc(String EPC) {
        this.epc = EPC;
    }

    public long getScanTime() {
        return scanTime;
    }

    public void setScanTime(long scanTime) {
        this.scanTime = scanTime;
    }

    /**
     * The Parcel framework uses this to rebuild single tags and arrays of tags on the receiving
     * side.
     */
    public static final Creator<EPCTag> CREATOR = new Creator<EPCTag>() {
        @Override
        public EPCTag createFromParcel(Parcel in) {
            return new EPCTag(in);
        }

        @Override
        public EPCTag[] newArray(int size) {
            return new EPCTag[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must stay antId, rssi, phase, epc, scanTime to match both readers; swapping
        // the two ints would silently exchange antenna id and phase.
        dest.writeInt(antId);
        dest.writeString(rssi);
        dest.writeInt(phase);
        dest.writeString(epc);
        dest.writeLong(scanTime);
    }

    public void readFromParcel(Parcel source) {
        this.antId = source.readInt();
        this.rssi = source.readString();
        this.phase = source.readInt();
        this.epc = source.readString();
        this.scanTime = source.readLong();
    }

    /**
     * scanTime is left out of this text.
     */
    @Override
    public String toString() {
        return "btAntId:" + antId + "  strEPC:" + epc + " strRSSI:" + rssi + " phase:" + phase;
    }

    /**
     * A plain prefix test on the EPC string; epc must be non-null, or this throws
     * NullPointerException.
     */
    public boolean isAntSNTag() {
        return this.epc.startsWith("01000004");
    }
}
