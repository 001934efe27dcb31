package com.milavan.common.picture.entity;

import android.net.Uri;

/**
 * One picture slot: local path or uri, the uploaded path and its description.
 */
public class LocalMedia {
    private String path;
    private String ossPath;
    private String desc;
    private Uri uri;
    private int necessary;
    private int type;
    private String pictureType = "image/jpeg";

    public LocalMedia() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getOssPath() {
        return ossPath;
    }

    public void setOssPath(String ossPath) {
        this.ossPath = ossPath;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public int getNecessary() {
        return necessary;
    }

    public void setNecessary(int necessary) {
        this.necessary = necessary;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPictureType() {
        return pictureType;
    }
}
