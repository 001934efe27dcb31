package com.milavan.ecs.device.sdk.register;

import com.alibaba.fastjson.JSON;
import com.milavan.ecs.edgecomputenode.model.descriptor.DriverInfo;
import java.util.List;

/**
 * What a device sends to the device centre to register.
 */
public class RequestParameters {
    private Actor actor;
    private String commandService;
    private String devId;
    private String grpCode;
    private String tenantKey;
    private String ip;
    private String name;
    private List<DriverInfo> driverInfoList;
    private String[] multipleUdaIds;


    public Actor getActor() {
        return actor;
    }

    public void setActor(Actor actor) {
        this.actor = actor;
    }

    public String getCommandService() {
        return commandService;
    }

    public void setCommandService(String commandService) {
        this.commandService = commandService;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getGrpCode() {
        return grpCode;
    }

    public void setGrpCode(String grpCode) {
        this.grpCode = grpCode;
    }

    public String getTenantKey() {
        return tenantKey;
    }

    public void setTenantKey(String tenantKey) {
        this.tenantKey = tenantKey;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DriverInfo> getDriverInfoList() {
        return driverInfoList;
    }

    public void setDriverInfoList(List<DriverInfo> driverInfoList) {
        this.driverInfoList = driverInfoList;
    }

    public String[] getMultipleUdaIds() {
        return multipleUdaIds;
    }

    public void setMultipleUdaIds(String[] multipleUdaIds) {
        this.multipleUdaIds = multipleUdaIds;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
