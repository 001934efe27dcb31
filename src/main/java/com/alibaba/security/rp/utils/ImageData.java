package com.alibaba.security.rp.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 拍照结果: 文件路径、手势图地址、照片类型
 */
public class ImageData implements Parcelable {
    private final String path;
    private final String gestureUrl;
    private final int type;

    public ImageData(String path, String gestureUrl, int type) {
        this.path = path;
        this.gestureUrl = gestureUrl;
        this.type = type;
    }

    protected ImageData(Parcel in) {
        path = in.readString();
        gestureUrl = in.readString();
        type = in.readInt();
    }

    public static final Creator<ImageData> CREATOR = new Creator<ImageData>() {
        public ImageData createFromParcel(Parcel in) {
            return new ImageData(in);
        }

        public ImageData[] newArray(int size) {
            return new ImageData[size];
        }
    };

    public String getPath() {
        return path;
    }

    public String getGestureUrl() {
        return gestureUrl;
    }

    public int getType() {
        return type;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(gestureUrl);
        dest.writeInt(type);
    }
}
