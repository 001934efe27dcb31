package com.alibaba.security.biometrics.build;

import android.os.Bundle;

/**
 * 活体检测结果回调：0 成功，其他为错误码；连拍图片以 Bundle 回调
 */
public interface ResultCallback2 {
    void onResult(int errorCode);

    void onResultBundle(Bundle data);
}
