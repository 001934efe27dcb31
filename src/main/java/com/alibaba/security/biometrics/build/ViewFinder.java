package com.alibaba.security.biometrics.build;

import android.view.View;

/**
 * 按 id 查找 view 并转成需要的类型
 */
public class ViewFinder {
    public static <T extends View> T findView(View root, int id, Class<T> type) {
        View view = root.findViewById(id);
        if (view == null) {
            return null;
        }
        return type.cast(view);
    }
}
