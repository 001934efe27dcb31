package com.milavan.me.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.base.user.LoginHelper;
import com.milavan.common.app.BaseContainerFragment;
import com.milavan.phoenix.Phoenix;

/** The "me" tab of the tab host: the signed-in account; a tap opens the about page. */
public class MyInfoFragment extends BaseContainerFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        int pad = (int) (16 * inflater.getContext().getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(LoginHelper.getAccount());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Phoenix.navigation(v.getContext(), "warehouse/me/about").start();
            }
        });
        return view;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
