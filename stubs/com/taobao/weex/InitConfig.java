// Stand-in for Weex's init configuration (com.taobao.weex.InitConfig).
package com.taobao.weex;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.adapter.IWXJSExceptionAdapter;
import com.taobao.weex.adapter.IWXUserTrackAdapter;

public class InitConfig {
    private IWXUserTrackAdapter utAdapter;
    private IWXImgLoaderAdapter imgAdapter;
    private IWXJSExceptionAdapter jsExceptionAdapter;

    public IWXUserTrackAdapter getUtAdapter() {
        return utAdapter;
    }

    public IWXImgLoaderAdapter getImgAdapter() {
        return imgAdapter;
    }

    public IWXJSExceptionAdapter getJSExceptionAdapter() {
        return jsExceptionAdapter;
    }

    public static class Builder {
        private final InitConfig config = new InitConfig();

        public Builder setUtAdapter(IWXUserTrackAdapter adapter) {
            config.utAdapter = adapter;
            return this;
        }

        public Builder setImgAdapter(IWXImgLoaderAdapter adapter) {
            config.imgAdapter = adapter;
            return this;
        }

        public Builder setJSExceptionAdapter(IWXJSExceptionAdapter adapter) {
            config.jsExceptionAdapter = adapter;
            return this;
        }

        public InitConfig build() {
            return config;
        }
    }
}
