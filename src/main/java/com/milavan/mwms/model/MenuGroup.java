/*
 * One flattened menu row built by MMenuParent.convert2MenuGroupList, typed as ONE (section
 * header), TWO (group with child menus) or THREE (leaf with a url).
 */
package com.milavan.mwms.model;

import com.milavan.base.network.WHTTPJSON;

import java.util.List;

public class MenuGroup implements WHTTPJSON {
    public int type;
    static final public int ONE = 1;
    static final public int TWO = 2;
    static final public int THREE = 3;

    public String name;
    public List<Menu> children;
    public String id;
    public String code;
    public String url;
    public boolean mark;

    public MenuGroup(int type, String name, String url, List<Menu> children) {
        this.type = type;
        this.name = name;
        this.url = url;
        this.children = children;
    }

    /**
     * Counts children only for TWO rows; ONE, THREE and any other type report 0, so children may
     * be null for those rows.
     */
    public int getChildrenSize() {
        switch (type) {
            case TWO:
                return children.size();
            case ONE:
            default:
                return 0;
        }
    }

}
