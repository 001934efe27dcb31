package com.milavan.ecs.device.sdk.register;

import com.alibaba.fastjson.JSON;
import com.milavan.ecs.edgecomputenode.model.descriptor.DriverInfo;
import com.milavan.ecs.edgecomputenode.model.descriptor.EcnInfo;
import java.util.List;

/**
 * The device centre's answer to a registration: the drivers with their sessions and the device's own info.
 */
public class ResponseParameters {
    private List<DriverInfo> driverInfos;
    private EcnInfo ecnInfo;
    private Env env;


    public List<DriverInfo> getDriverInfos() {
        return driverInfos;
    }

    public void setDriverInfos(List<DriverInfo> driverInfos) {
        this.driverInfos = driverInfos;
    }

    public EcnInfo getEcnInfo() {
        return ecnInfo;
    }

    public void setEcnInfo(EcnInfo ecnInfo) {
        this.ecnInfo = ecnInfo;
    }

    public Env getEnv() {
        return env;
    }

    public void setEnv(Env env) {
        this.env = env;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
