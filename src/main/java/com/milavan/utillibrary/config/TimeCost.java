/*
 * String key constants for timing stages; this class itself records or reads no times.
 */
package com.milavan.utillibrary.config;

public class TimeCost {
    public static final String SPLASH = "splash";
    public static final String ONEAPP = "oneApp";
    public static final String LOGIN = "login";
    public static final String SPLASHFINISH = "splashFinish";
    public static final String HOME = "home";
}
