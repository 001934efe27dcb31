/*
 * Carries one update description parsed from JSON: download URL, size, MD5, prompt text and a
 * force flag. The update manager uses it to decide whether to prompt, download or install.
 */
package com.milavan.one.common.upgrade.wos;

import java.io.Serializable;

public class WosInfo implements Serializable{
    private String url;

    /**
     * Kept as text, but the download step parses it with Long.parseLong, so it must hold plain
     * digits.
     */
    private String fileSize;

    private String md5;

    private String content;

    private boolean force;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getMd5() {
        return md5;
    }

    public String getContent() {
        return content;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public boolean isForce(){
        return force;
    }
}
