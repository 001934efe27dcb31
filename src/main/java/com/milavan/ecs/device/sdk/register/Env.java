package com.milavan.ecs.device.sdk.register;

import com.alibaba.fastjson.JSON;

/**
 * The environment the device centre placed the device in.
 */
public class Env {
    private String name;
    private String region;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
