/*
 * Request for the getAllCustomizedMenu API; only the second init argument changes, BASE under the
 * Singapore host check, otherwise BASE_V2.
 */
package com.milavan.mwms.model;

import com.milavan.base.network.WHost;
import com.milavan.base.network.WRequest;

public class MenuRequest extends WRequest {

    public MenuRequest(){
        if (WHost.SINGAPORE()){
            init("1.0.0","BASE","api/rf/menu/getAllCustomizedMenu");
        }else{
            init("1.0.0","BASE_V2","api/rf/menu/getAllCustomizedMenu");
        }
    }

}
