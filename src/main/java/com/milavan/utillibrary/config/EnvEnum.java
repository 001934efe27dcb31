/*
 * Integer environment codes, equal to AppConfig's ONLINE, PREPARE and DAILY indices.
 */
package com.milavan.utillibrary.config;

import android.support.annotation.Keep;

@Keep
public class EnvEnum {
    public static final int ONLINE = 0;
    public static final int PREPARE = 1;
    public static final int DAILY = 2;
}
