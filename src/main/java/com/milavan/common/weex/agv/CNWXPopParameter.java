/*
 * Carries the url, animated flag and data string of a pop request from Weex, and can travel inside
 * an Android Parcel. writeToParcel and the Parcel constructor must handle the three strings in the
 * same order: url, animated, data. Changing the order in one without the other shifts every field.
 */
package com.milavan.common.weex.agv;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通道演示POP的参数定义
 */
public class CNWXPopParameter implements Parcelable{


    /**
     * 要跳转的URL
     */
    public String url;

    /**
     * 是否动画
     */
    public String animated;

    /**
     * 附带的参数
     */
    public String data;

    public CNWXPopParameter() {

    }

    protected CNWXPopParameter(Parcel in) {
        url = in.readString();
        animated = in.readString();
        data = in.readString();
    }

    /**
     * The Android runtime uses CREATOR to rebuild instances from a Parcel; newArray only allocates
     * an array of nulls.
     */
    public static final Creator<CNWXPopParameter> CREATOR = new Creator<CNWXPopParameter>() {
        @Override
        public CNWXPopParameter createFromParcel(Parcel in) {
            return new CNWXPopParameter(in);
        }

        @Override
        public CNWXPopParameter[] newArray(int size) {
            return new CNWXPopParameter[size];
        }
    };

    @Override
    public String toString() {
        return "CNWXPopParameter{" +
                "url='" + url + '\'' +
                ", animated='" + animated + '\'' +
                ", data='" + data + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(animated);
        dest.writeString(data);
    }
}
