package com.alibaba.security.rp.jsbridge;

/**
 * 同 liveness，结果上传到云端核验接口
 */
public class LivenessExApi extends LivenessApi {

    @Override
    protected int serviceType() {
        return 1;
    }
}
