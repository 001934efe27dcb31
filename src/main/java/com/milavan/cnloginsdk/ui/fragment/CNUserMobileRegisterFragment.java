/*
 * A phone registration screen that reuses the parent fragment's registration flow with its own
 * layout and toolbar title. The register and send-SMS-code buttons are gated on an agreement
 * checkbox: while it is unticked, they show a short toast instead of reaching the parent's click
 * handling.
 */
package com.milavan.cnloginsdk.ui.fragment;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.ui.widget.SimpleCheckBox;

public class CNUserMobileRegisterFragment extends RegisterProtocolFragment {

    protected SimpleCheckBox mAgreeProtocolCB;
    protected TextView mProtocolText;

    @Override
    protected int getLayoutContent() {
        return R.layout.cnloginsdk_fragment_mobile_register;
    }

    @Override
    protected void initViews(View bindView) {
        super.initViews(bindView);

        // The activity itself is not null-checked here; only its toolbar is.
        if (this.getBaseActivity().getToolbar() != null) {
            this.getBaseActivity().getToolbar().setTitle("菜鸟账号注册");
        }

        mAgreeProtocolCB = (SimpleCheckBox) bindView.findViewById(R.id.cnloginsdk_register_agree_protocol);
        // Bound for use by subclasses or the layout. The click gating below reads only the
        // checkbox.
        mProtocolText = (TextView) bindView.findViewById(R.id.aliuser_protocol_tv);
    }

    @Override
    public void onClick(View view) {

        // The checkbox state is read on each click, so ticking it later lets the same button
        // proceed. Ids other than these two always pass through to the parent.
        if (view.getId() == R.id.aliuser_register_reg_btn
                || view.getId() == R.id.aliuser_register_send_smscode_btn) {
            if (!mAgreeProtocolCB.isChecked()) {
                protocolToast();
            } else {
                super.onClick(view);
            }
        } else {
            super.onClick(view);
        }
    }

    private void protocolToast() {
        toast(getString(R.string.cnloginsdk_checkout_protocol_tip), Toast.LENGTH_SHORT);
    }
}
