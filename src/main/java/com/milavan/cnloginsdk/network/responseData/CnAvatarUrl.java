package com.milavan.cnloginsdk.network.responseData;

/**
 * 头像地址
 */
public class CnAvatarUrl {

    private String avatarUrl;
    private String avatarFileName;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAvatarFileName() {
        return avatarFileName;
    }

    public void setAvatarFileName(String avatarFileName) {
        this.avatarFileName = avatarFileName;
    }

}
