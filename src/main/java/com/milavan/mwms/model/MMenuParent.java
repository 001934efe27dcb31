/*
 * JSON model of a top-level menu section. convert2MenuGroupList flattens it into a typed row list:
 * one ONE header first, then, in child order, a THREE row for each leaf child and a TWO row for
 * each child with submenus.
 */
package com.milavan.mwms.model;

import com.milavan.base.network.WHTTPJSON;

import java.util.ArrayList;
import java.util.List;

public class MMenuParent implements WHTTPJSON {

    public String name;
    public List<MMenu> children;

    /**
     * Returns null, not an empty list, when there are no children. Example: section A with leaf X
     * and group Y of two menus gives [ONE A, THREE X, TWO Y holding 2 menus]; only THREE rows copy
     * code, mark and id.
     */
    public List<MenuGroup> convert2MenuGroupList() {
        if (children == null || children.size() <= 0) {
            return null;
        }
        List<MenuGroup> list = new ArrayList<>();
        MenuGroup menuGroup = new MenuGroup(MenuGroup.ONE, this.name, null, null);
        list.add(menuGroup);
        for (MMenu menu : children) {
            if (menu.children == null || menu.children.size() <= 0) {
                MenuGroup item = new MenuGroup(MenuGroup.THREE, menu.name, menu.url, null);
                item.code = menu.code;
                item.mark = menu.mark;
                item.id = menu.id;
                list.add(item);
            } else {
                List<Menu> subItems = new ArrayList<>();
                menuGroup = new MenuGroup(MenuGroup.TWO, menu.name, null, subItems);
                list.add(menuGroup);
                subItems.addAll(menu.children);
            }
        }
        return list;
    }

}
