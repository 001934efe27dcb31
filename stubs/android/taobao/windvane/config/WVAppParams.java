// Stand-in for WindVane's app parameters (android.taobao.windvane.config.WVAppParams).
package android.taobao.windvane.config;

public class WVAppParams {
    public String appKey;
    public String appVersion;
    public String appTag;
    public String[] ucsdkappkeySec;
}
