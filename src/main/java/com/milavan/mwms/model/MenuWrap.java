/*
 * JSON envelope whose data array holds the top-level menu sections.
 */
package com.milavan.mwms.model;

import com.milavan.base.network.WHTTPJSON;

public class MenuWrap implements WHTTPJSON {
    public MMenuParent[] data;
}
