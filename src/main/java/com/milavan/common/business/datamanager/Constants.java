/*
 * SUCCESS is stored as the code of a successful response; MTOP_SUCCESS is compared, ignoring case,
 * with the first returned ret code.
 */
package com.milavan.common.business.datamanager;

public class Constants {

    public static final String SUCCESS = "200";
    public static final int SUCESSCODE=200; 
    public static final String FAIL = "FAIL";
    
    
    public static final String MTOP_SUCCESS="SUCCESS";
}
