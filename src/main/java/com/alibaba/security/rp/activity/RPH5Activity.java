package com.alibaba.security.rp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.taobao.windvane.webview.WVWebView;

import com.alibaba.security.rp.RPSDK;

/**
 * 认证页: 在 WindVane 容器里打开认证地址，页面通过 RP 插件调用原生能力。
 * 页面未给出结果就关闭时，按用户取消回调。
 */
public class RPH5Activity extends Activity {

    private WVWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WVWebView(this);
        setContentView(mWebView);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    public WVWebView getWebView() {
        return mWebView;
    }

    @Override
    protected void onDestroy() {
        RPSDK.onAuditResult(-1);
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
