package com.milavan.ecs.edgecomputenode.model.descriptor;

import com.alibaba.fastjson.JSON;

/**
 * The registered device's name and UDA id.
 */
public class EcnInfo {
    private String name;
    private String udaId;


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

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
