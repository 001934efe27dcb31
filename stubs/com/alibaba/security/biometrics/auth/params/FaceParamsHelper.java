// Stand-in for the Alibaba face-liveness SDK (biometrics): liveness parameters in a Bundle.
package com.alibaba.security.biometrics.auth.params;

import android.os.Bundle;

import com.alibaba.security.biometrics.face.auth.Setting;

public class FaceParamsHelper {
    private Bundle params = new Bundle();

    public void initDefault() {
        params.putInt("KEY_ACTION_COUNT", 2);
        params.putInt("K_RT_THRESHOLD", Setting.DEFAULT_RETRY_TIMES_THRESHOLD);
        params.putInt("KEY_MINE_THRESHHOLD", Setting.DEFAULT_MINES_THRESHOLD);
        params.putInt("K_TIMEOUT", Setting.DEFAULT_TIMEOUT);
        params.putBoolean("KEY_STEP_ADJUST", true);
    }

    public Bundle getParams() {
        return params;
    }

    public Bundle buildParams() {
        return new Bundle(params);
    }

    public static FaceParamsHelper explain(Bundle bundle) {
        FaceParamsHelper helper = new FaceParamsHelper();
        helper.params = bundle == null ? new Bundle() : bundle;
        return helper;
    }

    public String getAppID() {
        return params.getString("KEY_APP_ID");
    }

    public String getDeviceID() {
        return params.getString("KEY_DEVICE_ID");
    }

    public String getSceneID() {
        return params.getString("KEY_SCENE_ID");
    }

    public String getUserID() {
        return params.getString("KEY_USERNAME");
    }
}
