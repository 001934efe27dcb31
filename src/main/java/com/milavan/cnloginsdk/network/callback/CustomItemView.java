package com.milavan.cnloginsdk.network.callback;

import android.view.View;
import android.view.ViewGroup;

/**
 * 列表项自定义
 */
public interface CustomItemView {

    void getView(int position, View view, ViewGroup parent);
}
