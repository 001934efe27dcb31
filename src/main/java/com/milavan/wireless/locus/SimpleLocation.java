package com.milavan.wireless.locus;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One location fix as Locus stores it. lm is the source: 1 GPS, 2 cell, 3 Wi-Fi, 4 other.
 */
public class SimpleLocation implements Parcelable {

    private int lm;
    private float accuracy;
    private float bearing;
    private float speed;
    private int errorCode;
    private String errorInfo;
    private long time;
    private double latitude;
    private double longitude;
    private double altitude;
    private boolean success;
    private int cs;
    private int satellites;
    private String address;
    private String poiName;
    private String country;
    private String province;
    private String city;
    private String district;
    private String street;
    private String adCode;
    private String cityCode;
    private String provider;

    public SimpleLocation() {
    }

    protected SimpleLocation(Parcel in) {
        lm = in.readInt();
        accuracy = in.readFloat();
        bearing = in.readFloat();
        speed = in.readFloat();
        errorCode = in.readInt();
        errorInfo = in.readString();
        time = in.readLong();
        latitude = in.readDouble();
        longitude = in.readDouble();
        altitude = in.readDouble();
        success = in.readByte() != 0;
        cs = in.readInt();
        satellites = in.readInt();
        address = in.readString();
        poiName = in.readString();
        country = in.readString();
        province = in.readString();
        city = in.readString();
        district = in.readString();
        street = in.readString();
        adCode = in.readString();
        cityCode = in.readString();
        provider = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(lm);
        dest.writeFloat(accuracy);
        dest.writeFloat(bearing);
        dest.writeFloat(speed);
        dest.writeInt(errorCode);
        dest.writeString(errorInfo);
        dest.writeLong(time);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeDouble(altitude);
        dest.writeByte(success ? (byte) 1 : 0);
        dest.writeInt(cs);
        dest.writeInt(satellites);
        dest.writeString(address);
        dest.writeString(poiName);
        dest.writeString(country);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(street);
        dest.writeString(adCode);
        dest.writeString(cityCode);
        dest.writeString(provider);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SimpleLocation> CREATOR = new Creator<SimpleLocation>() {
        @Override
        public SimpleLocation createFromParcel(Parcel in) {
            return new SimpleLocation(in);
        }

        @Override
        public SimpleLocation[] newArray(int size) {
            return new SimpleLocation[size];
        }
    };

    public int getLm() {
        return lm;
    }

    public void setLm(int lm) {
        this.lm = lm;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setCs(int cs) {
        this.cs = cs;
    }

    public void setSatellites(int satellites) {
        this.satellites = satellites;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }
}
