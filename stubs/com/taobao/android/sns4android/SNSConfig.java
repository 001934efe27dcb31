// Stand-in for the Taobao third-party sign-in SDK (sns4android): a platform's app settings.
package com.taobao.android.sns4android;

public class SNSConfig {
    public String app_id;
    public String pid;
    public String sign_type;
    public String target_id;
    public SNSPlatform platform;
}
