// Stand-in for the Taobao downloader SDK: where and how to download.
package com.taobao.downloader.request;

public class Param {
    public int network;
    public String fileStorePath;
    public int callbackCondition;
    public String bizId;
    public int priority;
}
