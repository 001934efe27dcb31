/*
 * Base class for login screens that show a two-link agreement line; each subclass only supplies
 * the TextView through getProtocolTV. getProtocolModel reads the title and both link labels from
 * string resources and maps each label to a URL that CnProtocolUtil builds from the CNSDKConfig
 * address. initViews runs the parent setup and then generateProtocol, which hands the model, the
 * attached activity and the subclass's TextView to ProtocolHelper under the page name
 * "Page_Login".
 */
package com.milavan.cnloginsdk.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.ali.user.mobile.login.ui.AliUserLoginFragment;
import com.ali.user.mobile.register.ProtocolModel;
import com.ali.user.mobile.utils.ProtocolHelper;
import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.utils.CnProtocolUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class UserLoginProtocolFragment extends AliUserLoginFragment {

    protected ProtocolModel getProtocolModel() {
        ProtocolModel protocolModel = new ProtocolModel();
        protocolModel.protocolTitle = getResources().getString(R.string.cnloginsdk_agree_license);
        // Keys are the displayed labels, so if both resources resolve to the same text, the second
        // put replaces the first.
        Map<String, String> protocolItems = new HashMap<String, String>();
        String serviceTXT = getContext().getResources().getString(R.string.cnloginsdk_milavan_service_agreement);
        String policyTXT = getContext().getResources().getString(R.string.cnloginsdk_privacy_policy);
        protocolItems.put(serviceTXT, CnProtocolUtil.getServiceProtocol(CNSDKConfig.serviceUrl));
        protocolItems.put(policyTXT, CnProtocolUtil.getPrivacyProtocol(CNSDKConfig.privacyUrl));
        protocolModel.protocolItems = protocolItems;
        protocolModel.protocolItemColor = R.color.cnloginsdk_register_Protocol_bg;
        return protocolModel;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);

        generateProtocol(view);
    }

    /**
     * Package-private abstract, so only subclasses in this package can implement it.
     */
    abstract TextView getProtocolTV(View view);

    protected void generateProtocol(View view) {
        ProtocolHelper.generateProtocol(getProtocolModel(), mAttachedActivity,getProtocolTV(view), "Page_Login", true);

    }

}
