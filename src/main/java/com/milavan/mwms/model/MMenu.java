/*
 * JSON model of one menu entry: a leaf link when children is empty, otherwise a group of submenus.
 */
package com.milavan.mwms.model;

import com.milavan.base.network.WHTTPJSON;

import java.util.List;

public class MMenu implements WHTTPJSON {
    public String name;
    public List<Menu> children;
    public String id;
    public String code;
    public String url;
    public boolean mark;
}
