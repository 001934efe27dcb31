// Stand-in for WindVane's environment enum (android.taobao.windvane.config.EnvEnum).
package android.taobao.windvane.config;

public enum EnvEnum {
    ONLINE, PRE, DAILY
}
