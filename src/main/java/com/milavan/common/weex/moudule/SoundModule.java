/*
 * Lets Weex scripts play the right and error feedback sounds, each call forwarding straight to
 * SoundHelper.
 */
package com.milavan.common.weex.moudule;

import com.milavan.common.util.SoundHelper;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

/**
 * Function :声音播放工具
 */
public class SoundModule extends WXModule {

    @JSMethod
    public void right() {SoundHelper.right();}

    @JSMethod
    public void error() {SoundHelper.error();}
}
