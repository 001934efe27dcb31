package com.milavan.ecs.edgecomputenode.model.descriptor;

import com.alibaba.fastjson.JSON;

/**
 * One broker login of a driver.
 */
public class Session {
    private String user;
    private String password;
    private String clientId;
    private String udaId;
    private String address;
    private boolean master;


    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getUdaId() {
        return udaId;
    }

    public void setUdaId(String udaId) {
        this.udaId = udaId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isMaster() {
        return master;
    }

    public void setMaster(boolean master) {
        this.master = master;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
