/*
 * Describes the LMS call that refreshes the employee number, initialised with version 1.0.0 on the
 * LMS service key.
 */
package com.milavan.base.network.request;

import com.milavan.base.network.WRequest;

/**
 * @desc:LMS刷新工号请求
 **/
public class LMSUserNoRequest extends WRequest {

    public static final String PATH = "api/labour/refreshNumber";

    public LMSUserNoRequest() {
        init("1.0.0", "LMS", PATH);
    }
}
