/*
 * Replaces the registration page's agreement line with two links whose URLs come from CNSDKConfig.
 * getProtocolModel builds the title, a map from each bracketed title to its URL, and the link
 * colour. initViews lets the parent set up its views first and then calls generateProtocol.
 */
package com.milavan.cnloginsdk.ui.fragment;

import android.view.View;

import com.ali.user.mobile.register.ProtocolModel;
import com.ali.user.mobile.register.ui.AliUserMobileRegisterFragment;
import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.config.CNSDKConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册页面使用菜鸟服务条款与隐私权政策
 */

public class RegisterProtocolFragment extends AliUserMobileRegisterFragment {


    @Override
    protected ProtocolModel getProtocolModel() {
        ProtocolModel protocolModel = new ProtocolModel();
        protocolModel.protocolTitle = "已阅读并同意以下协议 《菜鸟服务条款》《隐私权政策》";
        String serviceProtocol = CNSDKConfig.serviceUrl;
        String loginPrivacy = CNSDKConfig.privacyUrl;
        Map<String, String> protocolItems = new HashMap();
        // The map keys are the exact bracketed titles in protocolTitle.
        protocolItems.put("《菜鸟服务条款》", serviceProtocol);
        protocolItems.put("《隐私权政策》", loginPrivacy);
        protocolModel.protocolItems = protocolItems;
        protocolModel.protocolItemColor = R.color.cnloginsdk_register_Protocol_bg;
        return protocolModel;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        generateProtocol();
    }
}
