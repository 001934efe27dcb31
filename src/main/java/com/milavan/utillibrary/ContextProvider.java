/*
 * Hands the given Context to ContextUtil's singleton so other modules can fetch it later.
 */
package com.milavan.utillibrary;

import android.content.Context;

/**
 * 在总的Application中调用此方法进行Context初始化
 * 以方便各个模块使用Context
 *
 */
public class ContextProvider {

    public static void attachContext(Context context){
        ContextUtil.getInstance().setContext(context);
    }
}
