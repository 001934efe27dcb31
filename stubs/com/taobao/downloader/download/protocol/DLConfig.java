// Stand-in for the Taobao downloader SDK: its switches.
package com.taobao.downloader.download.protocol;

public class DLConfig {
    public static boolean REDIRECTABLE = true;
}
