package com.milavan.mwms.model;

import com.milavan.base.network.WHTTPJSON;

/**
 * A menu entry under an MMenu. groupName is filled in on the client when the entry is pinned to the
 * home grid.
 */
public class Menu implements WHTTPJSON {
    public String name;
    public String url;
    public String id;
    public String code;
    public String groupName;
    public boolean mark;

    public Menu() {
    }

    public Menu(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
