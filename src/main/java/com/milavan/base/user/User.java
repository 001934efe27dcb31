/*
 * Holds the logged-in user's name and warehouse name as public fields; toString prints both and
 * shows null for any field that is unset.
 */
package com.milavan.base.user;

import com.milavan.base.network.WHTTPJSON;

/**
 * 登录用户信息
 */
public class User implements WHTTPJSON {


    public String warehouseName;

    public String userName;

    @Override
    public String toString() {
        return "User{" +
                "warehouseName='" + warehouseName + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }
}
