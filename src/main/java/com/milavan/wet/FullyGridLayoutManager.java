package com.milavan.wet;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 图片九宫格用的网格布局
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
