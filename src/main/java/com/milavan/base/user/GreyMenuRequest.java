/*
 * Sets up a WRequest for the gray-menu path under module BASE, version 1.0.0.
 */
package com.milavan.base.user;

import com.milavan.base.network.WRequest;

/**
 * 灰度请求
 */
public class GreyMenuRequest extends WRequest {

    public GreyMenuRequest() {
        init("1.0.0", "BASE", "api/rf/menu/getGrayMenu");
    }
}
