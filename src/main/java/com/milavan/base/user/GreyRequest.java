package com.milavan.base.user;

import com.milavan.base.network.WHTTPJSON;

/** One config group of the diamond list; the grey-menu query sends the list back as its body. */
public class GreyRequest implements WHTTPJSON {
    public String dataId;
    public String group;
}
