// Stand-in for the Alibaba account UI SDK (aliuser): a bottom-menu row click; closes the menu first.
package com.ali.user.mobile.ui.widget;

import android.view.View;

public abstract class MenuItemOnClickListener implements View.OnClickListener {
    private final BottomMenuFragment menuFragment;
    private final MenuItem menuItem;

    public MenuItemOnClickListener(BottomMenuFragment menuFragment, MenuItem menuItem) {
        this.menuFragment = menuFragment;
        this.menuItem = menuItem;
    }

    @Override
    public void onClick(View v) {
        if (menuFragment != null) {
            menuFragment.dismissAllowingStateLoss();
        }
        onClickMenuItem(v, menuItem);
    }

    public abstract void onClickMenuItem(View v, MenuItem menuItem);
}
