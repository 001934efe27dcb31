// Stand-in for the Taobao third-party sign-in SDK (sns4android): platforms.
package com.taobao.android.sns4android;

public enum SNSPlatform {
    PLATFORM_ALIPAY3
}
