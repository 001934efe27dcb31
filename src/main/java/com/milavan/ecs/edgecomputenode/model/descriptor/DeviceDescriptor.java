package com.milavan.ecs.edgecomputenode.model.descriptor;

import com.alibaba.fastjson.JSON;

/**
 * A device as the device centre describes it.
 */
public class DeviceDescriptor {
    private String name;
    private String udaId;
    private String grpCode;
    private String ip;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUdaId() {
        return udaId;
    }

    public void setUdaId(String udaId) {
        this.udaId = udaId;
    }

    public String getGrpCode() {
        return grpCode;
    }

    public void setGrpCode(String grpCode) {
        this.grpCode = grpCode;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
