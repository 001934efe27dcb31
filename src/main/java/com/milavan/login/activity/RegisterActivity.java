/*
 * Shows the login_activity_register layout. Its static startActivity helper launches it with no
 * extras; the guide page's start button calls that helper.
 */
package com.milavan.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.milavan.common.activity.BaseActivity;
import com.milavan.login.R;

public class RegisterActivity extends BaseActivity {
    private boolean isLogin;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_register);
        boolean isLogin = this.isLogin;
    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, RegisterActivity.class));
    }
}
