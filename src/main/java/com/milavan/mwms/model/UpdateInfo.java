package com.milavan.mwms.model;

/** An update offered by queryUpdateInfo: download url, text shown, force flag ("2" = forced). */
public class UpdateInfo {
    private String url;
    private String update_info;
    private String force;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUpdate_info() {
        return update_info;
    }

    public void setUpdate_info(String update_info) {
        this.update_info = update_info;
    }

    public String getForce() {
        return force;
    }

    public void setForce(String force) {
        this.force = force;
    }
}
