package com.milavan.ecs.edgecomputenode.model.descriptor;

import com.alibaba.fastjson.JSON;
import java.util.List;

/**
 * A driver of a device: its command service, its role ("client" or "server"), protocol and sessions.
 */
public class DriverInfo {
    private String commandService;
    private String address;
    private String type;
    private String protocol;
    private List<Session> sessions;

    public DriverInfo() {
    }

    public DriverInfo(String commandService, String address, String type, String protocol) {
        this.commandService = commandService;
        this.address = address;
        this.type = type;
        this.protocol = protocol;
    }

    public String getCommandService() {
        return commandService;
    }

    public void setCommandService(String commandService) {
        this.commandService = commandService;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public List<Session> getSessions() {
        return sessions;
    }

    public void setSessions(List<Session> sessions) {
        this.sessions = sessions;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
