// Stand-in for the MA scan SDK's configuration: the app key and device id it is set up with.
package com.taobao.ma.common.config;

public class MaConfig {
    public String appkey;
    public String utdid;
}
