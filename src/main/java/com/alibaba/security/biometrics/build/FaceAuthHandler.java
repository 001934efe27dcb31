package com.alibaba.security.biometrics.build;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.face.auth.FaceLivenessActivity;

/**
 * 刷脸验证处理器：打开活体检测页，检测在页面中进行
 */
public class FaceAuthHandler extends AuthHandler {

    public FaceAuthHandler() {
        authType = AuthContext.AuthType.BIO_FACE;
    }

    @Override
    protected boolean doHandle(AuthContext authContext) {
        Context context = authContext.getContext();
        Intent intent = new Intent(context, FaceLivenessActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // 检测未结束，结果由页面回调
        return false;
    }
}
