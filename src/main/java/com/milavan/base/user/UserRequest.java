/*
 * Builds the user-index request at version 1.0.0, with module BASE when WHost.SINGAPORE() is true
 * and BASE_V2 otherwise.
 */
package com.milavan.base.user;

import com.milavan.base.network.WHost;
import com.milavan.base.network.WRequest;

public class UserRequest extends WRequest {

    public UserRequest(){
        if(WHost.SINGAPORE()){
            init("1.0.0","BASE","api/rf/user/getUserIndex");
        }else {
            init("1.0.0","BASE_V2","api/rf/user/getUserIndex");
        }
    }
}
