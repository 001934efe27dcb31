/*
 * Declares only five public string constants and no behaviour, for other code to share as keys.
 */
package com.milavan.one.common.config;

public class TimeCost {
    public static final String SPLASH = "splash";
    public static final String LOGIN = "login";
    public static final String ONEAPP = "oneApp";
    public static final String HOME = "home";
    public static final String SPLASHFINISH = "splashFinish";
}
