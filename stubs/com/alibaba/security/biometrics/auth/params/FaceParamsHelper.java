// Stand-in for the Alibaba face-liveness SDK (biometrics): liveness parameters in a Bundle.
package com.alibaba.security.biometrics.auth.params;

import android.os.Bundle;

public class FaceParamsHelper {
    private Bundle params = new Bundle();

    public void initDefault() {
        params.putInt("KEY_ACTION_COUNT", 2);
        params.putInt("K_RETRY_COUNT", 3);
        params.putBoolean("KEY_STEP_ADJUST", false);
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
