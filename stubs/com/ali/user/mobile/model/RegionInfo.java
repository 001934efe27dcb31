// Stand-in for the Alibaba account UI SDK (aliuser): a phone region (code like "86").
package com.ali.user.mobile.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RegionInfo implements Parcelable {
    public String name;
    public String code;

    public RegionInfo() {
    }

    public RegionInfo(String name, String code) {
        this.name = name;
        this.code = code;
    }

    protected RegionInfo(Parcel in) {
        name = in.readString();
        code = in.readString();
    }

    public static final Creator<RegionInfo> CREATOR = new Creator<RegionInfo>() {
        public RegionInfo createFromParcel(Parcel in) {
            return new RegionInfo(in);
        }

        public RegionInfo[] newArray(int size) {
            return new RegionInfo[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
    }
}
