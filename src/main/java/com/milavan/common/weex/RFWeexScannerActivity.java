/*
 * Debug screen with one input field that receives RF scanner text. Every change to the field is
 * treated as a scanned URL and confirmed with a sound. A path containing devtool_fake.html
 * switches Weex into remote debug mode using the _wx_devtool query value as proxy and reloads the
 * engine; any other text opens in WeexActivity. The screen finishes after handling the change
 * either way.
 */
package com.milavan.common.weex;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.milavan.common.R;
import com.milavan.common.activity.BaseActivity;
import com.milavan.common.util.SoundHelper;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;

/**
 * Rf枪调试
 */

public class RFWeexScannerActivity extends BaseActivity implements TextWatcher {

    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_activity_weex_rfscanner);
        editText = findViewByIdT(R.id.input);
        editText.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        //这个就是从RF枪获取来的数据吧
        String qrw = s.toString();
        // The whole current field text is used as the scan, not just the newly inserted
        // characters.
        Log.e("scanBarCode", "--" + qrw);
        SoundHelper.right();

        Uri parse = Uri.parse(qrw);
        if (parse.getPath() != null && parse.getPath().contains("devtool_fake.html")) {
            WXEnvironment.sDebugServerConnectable = true;
            WXEnvironment.sRemoteDebugMode = true;
            // Uri.getQueryParameter returns null when _wx_devtool is absent, and that null is
            // stored as the proxy URL.
            WXEnvironment.sRemoteDebugProxyUrl = parse.getQueryParameter("_wx_devtool");
            WXSDKEngine.reload();
            finish();
        } else {
            // finish() only schedules closing, so this activity is still a valid context for
            // starting WeexActivity.
            finish();
            WeexActivity.openUrl(this, qrw);
        }
    }
}
