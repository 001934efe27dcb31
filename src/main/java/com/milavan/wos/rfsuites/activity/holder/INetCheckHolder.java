/*
 * Holds the icon, title, value and status views of one result row, looked up once from the row's
 * root, and formats string resources using that root's context.
 */
package com.milavan.wos.rfsuites.activity.holder;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.milavan.wos.rfsuites.R;

public class INetCheckHolder {
    public View rootView;
    public AppCompatImageView iconView;
    public AppCompatTextView titleView;
    public AppCompatTextView valueView, valueStatus;

    public INetCheckHolder(View v) {
        rootView = v;
        iconView = (AppCompatImageView) v.findViewById(R.id.icon_iv);
        titleView = (AppCompatTextView) v.findViewById(R.id.item_name);
        valueView = (AppCompatTextView) v.findViewById(R.id.item_value);
        valueStatus = (AppCompatTextView) v.findViewById(R.id.value_status);
    }

    /**
     * Returns an empty string when rootView is null; otherwise formats the resource with the
     * arguments s.
     */
    public String getString(int strId, Object... s) {
        if (rootView == null) {
            return "";
        } else {
            return rootView.getContext().getString(strId, s);
        }
    }
}
