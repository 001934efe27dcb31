// Stand-in for the Taobao downloader SDK: one file to download.
package com.taobao.downloader.request;

public class Item {
    public String url;
    public long size;
    public String md5;
    public String name;
}
