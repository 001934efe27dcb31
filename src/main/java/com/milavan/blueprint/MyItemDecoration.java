package com.milavan.blueprint;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * 列表分割线
 */
public class MyItemDecoration extends DividerItemDecoration {

    public MyItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
