// Stand-in for the Alibaba account UI SDK (aliuser): one row of a bottom menu.
package com.ali.user.mobile.ui.widget;

public class MenuItem {
    private String text;
    private MenuItemOnClickListener listener;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public MenuItemOnClickListener getMenuItemOnClickListener() {
        return listener;
    }

    public void setMenuItemOnClickListener(MenuItemOnClickListener listener) {
        this.listener = listener;
    }
}
