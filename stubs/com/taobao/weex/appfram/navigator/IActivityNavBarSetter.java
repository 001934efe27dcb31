// Stand-in for Weex's navigator bar setter (com.taobao.weex.appfram.navigator.IActivityNavBarSetter):
// what the navigator module hands a page's push/pop/nav-bar calls to.
package com.taobao.weex.appfram.navigator;

public interface IActivityNavBarSetter {
    boolean push(String param);

    boolean pop(String param);

    boolean setNavBarRightItem(String param);

    boolean clearNavBarRightItem(String param);

    boolean setNavBarLeftItem(String param);

    boolean clearNavBarLeftItem(String param);

    boolean setNavBarMoreItem(String param);

    boolean clearNavBarMoreItem(String param);

    boolean setNavBarTitle(String param);
}
