/*
 * Carries a login outcome as one of five status codes, 1 to 5; the constructor sets only status
 * and leaves errorMsg null until it is assigned.
 */
package com.milavan.base.user;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LoginEvent implements IMTOPDataObject {

    public static final int SUCCESS = 1;
    public static final int FAILURE = 2;
    public static final int CANCELED = 3;
    public static final int OUT = 4;
    public static final int RELOGIN = 5;

    public int status;
    public String errorMsg;

    public LoginEvent(int status){
        this.status=status;
    }
}
