/*
 * Configuration bundle for Locus.init that can be passed between components as a Parcelable. Every
 * field defaults to its Java zero value except openLocation, which starts true. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, so adding or reordering
 * a field means changing both together.
 */
package com.milavan.wireless.locus;

import android.os.Parcel;
import android.os.Parcelable;

public class LocusParams implements Parcelable {
    public static final String TYPE_CDSS = "private_cdss";
    public static final String TYPE_AUTO = "private_auto";

    private boolean openLocation = true;
    private boolean openNotificationKeepAlive;
    private long maxCacheLocationAmount;
    /**
     * When true, Locus.init skips pushing trackInterval and reportinterval to LiveTrackingService.
     */
    private boolean userServerConfig;

    /**
     * Locus.init passes both intervals unchanged to LiveTrackingService.updateConfig. Nothing here
     * checks their range, so zero or negative values pass through.
     */
    private int trackInterval;
    private int reportinterval;

    private String transferType;

    private int distanceFilter;

    public LocusParams() {
    }


    public boolean isOpenLocation() {
        return openLocation;
    }

    public void setOpenLocation(boolean openLocation) {
        this.openLocation = openLocation;
    }

    public boolean isOpenNotificationKeepAlive() {
        return openNotificationKeepAlive;
    }

    public void setOpenNotificationKeepAlive(boolean openNotificationKeepAlive) {
        this.openNotificationKeepAlive = openNotificationKeepAlive;
    }

    public long getMaxCacheLocationAmount() {
        return maxCacheLocationAmount;
    }

    public void setMaxCacheLocationAmount(long maxCacheLocationAmount) {
        this.maxCacheLocationAmount = maxCacheLocationAmount;
    }

    @Deprecated
    public boolean isUserServerConfig() {
        return userServerConfig;
    }

    @Deprecated
    public void setUserServerConfig(boolean userServerConfig) {
        this.userServerConfig = userServerConfig;
    }

    public int getTrackInterval() {
        return trackInterval;
    }

    public void setTrackInterval(int trackInterval) {
        this.trackInterval = trackInterval;
    }

    public int getReportinterval() {
        return reportinterval;
    }

    public void setReportinterval(int reportinterval) {
        this.reportinterval = reportinterval;
    }


    public void setTransferType(String transferType) {
        this.transferType = transferType;
    }

    public String getTransferType() {
        return transferType;
    }

    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<LocusParams> CREATOR = new Creator<LocusParams>() {
        @Override
        public LocusParams createFromParcel(Parcel in) {
            return new LocusParams(in);
        }

        @Override
        public LocusParams[] newArray(int size) {
            return new LocusParams[size];
        }
    };

    public void setDistanceFilter(int distanceFilter) {
        this.distanceFilter = distanceFilter;
    }

    public int getDistanceFilter() {
        return distanceFilter;
    }

    /**
     * Booleans travel as single bytes, and any nonzero byte reads back as true. transferType comes
     * back null if null was written.
     */
    protected LocusParams(Parcel in) {
        openLocation = in.readByte() != 0;
        openNotificationKeepAlive = in.readByte() != 0;
        maxCacheLocationAmount = in.readLong();
        userServerConfig = in.readByte() != 0;
        trackInterval = in.readInt();
        reportinterval = in.readInt();
        transferType = in.readString();
        distanceFilter = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in LocusParams(Parcel) field for field:
        // two booleans, the long, a boolean, two ints, the string and the final int.
        dest.writeByte(openLocation ? (byte) 0x01 : 0x00);
        dest.writeByte(openNotificationKeepAlive ? (byte) 0x01 : 0x00);
        dest.writeLong(maxCacheLocationAmount);
        dest.writeByte(userServerConfig ? (byte) 0x01 : 0x00);
        dest.writeInt(trackInterval);
        dest.writeInt(reportinterval);
        dest.writeString(transferType);
        dest.writeInt(distanceFilter);
    }
}
