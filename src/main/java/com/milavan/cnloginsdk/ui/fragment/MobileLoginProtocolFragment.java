/*
 * Replaces the agreement line of the login fragment it extends with this SDK's own service and
 * privacy agreements. A subclass supplies the text view through getProtocolTV. initViews fetches
 * that view after the parent's setup, then renders the agreement model into it through the helper.
 */
package com.milavan.cnloginsdk.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.ali.user.mobile.login.ui.AliUserMobileLoginFragment;
import com.ali.user.mobile.register.ProtocolModel;
import com.ali.user.mobile.utils.ProtocolHelper;
import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.utils.CnProtocolUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 重写MobileLoginFragment的协议部分
 */
public abstract class MobileLoginProtocolFragment extends AliUserMobileLoginFragment {

	protected TextView mProtocolText;

    /**
     * Builds the model from string resources: a title, plus a map from each agreement's display
     * name to its link. The links come from the configured service and privacy URLs.
     */
    protected ProtocolModel getProtocolModel() {
        ProtocolModel protocolModel = new ProtocolModel();
        protocolModel.protocolTitle = getResources().getString(R.string.cnloginsdk_agree_license);
        Map<String, String> linkMap = new HashMap<String, String>();
        String serviceProtocol = getContext().getResources().getString(R.string.cnloginsdk_milavan_service_agreement);
        String privacyProtocol = getContext().getResources().getString(R.string.cnloginsdk_privacy_policy);
        linkMap.put(serviceProtocol, CnProtocolUtil.getServiceProtocol(CNSDKConfig.serviceUrl));
		linkMap.put(privacyProtocol, CnProtocolUtil.getPrivacyProtocol(CNSDKConfig.privacyUrl));
		protocolModel.protocolItems = linkMap;
        protocolModel.protocolItemColor = R.color.cnloginsdk_register_Protocol_bg;
        return protocolModel;
    }

    /**
     * 获取底部协议的textview
     */
	abstract TextView getProtocolTV(View mainView);

	@Override
	public void initViews(View mainView) {

        super.initViews(mainView);
		// The view must be assigned before generateProtocol runs, because generateProtocol renders
		// into mProtocolText.
		mProtocolText = getProtocolTV(mainView);
        generateProtocol();
	}

	/**
	 * 生成协议
	 */
	protected void generateProtocol() {
		ProtocolHelper.generateProtocol(getProtocolModel(), mAttachedActivity, mProtocolText, "Page_Login", true);
	}
}
