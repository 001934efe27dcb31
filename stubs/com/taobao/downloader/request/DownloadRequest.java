// Stand-in for the Taobao downloader SDK: a batch of files.
package com.taobao.downloader.request;

import java.util.List;

public class DownloadRequest {
    public List<Item> downloadList;
    public Param downloadParam;
}
