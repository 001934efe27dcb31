// Stand-in for the Alibaba account UI SDK (aliuser): a list of menu rows in a dialog, plus cancel.
package com.ali.user.mobile.ui.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BottomMenuFragment extends DialogFragment {
    private List<MenuItem> menuItems = new ArrayList<MenuItem>();

    public void setMenuItems(List<MenuItem> menuItems) {
        this.menuItems = menuItems;
    }

    public List<MenuItem> getMenuItems() {
        return menuItems;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        for (MenuItem item : menuItems) {
            root.addView(row(item.getText(), item.getMenuItemOnClickListener()));
        }
        root.addView(row("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        }));
        return root;
    }

    private TextView row(String text, View.OnClickListener listener) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setPadding(40, 30, 40, 30);
        tv.setTextSize(16);
        tv.setOnClickListener(listener);
        return tv;
    }
}
