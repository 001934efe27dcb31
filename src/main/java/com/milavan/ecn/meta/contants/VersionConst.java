/*
 * Version strings "2.0" and "3.0".
 */
package com.milavan.ecn.meta.contants;

public class VersionConst {
    public static final String VERSION_2 = "2.0";
    public static final String VERSION_3 = "3.0";
}
