/*
 * Integer codes for warning, success and failure, numbered one to three.
 */
package com.milavan.bluetoothlibrary;

public class Constant {

    public static final int WARNING = 1;
    public static final int SUCCESS = 2;
    public static final int FAIL = 3;


}
