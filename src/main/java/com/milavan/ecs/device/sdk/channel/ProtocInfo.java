/*
 * Carries a device's protocol header fields: domain, external locator type and id, group, category
 * and protocol version. Each text field starts as "undef" except the version, which starts at
 * Constant.PROTOCOL_VERSION.
 */
package com.milavan.ecs.device.sdk.channel;

import com.milavan.ecs.base.constant.Constant;

/**
 * UDA协议参数
 */
public class ProtocInfo {

    /**
     * Returns a fresh instance, but its setters return void and cannot be chained; build then
     * hands back that same object.
     */
    public static ProtocInfo newBuilder() {
        return new ProtocInfo();
    }

    private String domainCode = "undef"; //名域，对于物理服务器，为 集群名称
    private String extLocType = "undef"; //本域外检测方类型
    private String extLocId = "undef"; //本域外检测方标识，IP 或hostname
    private String grpCode = "undef"; //设备组代码
    private String ctgy = "undef"; //设备类型代码
    private String udaVer = Constant.PROTOCOL_VERSION; //UDA协议版本

    public String getDomainCode() {
        return domainCode;
    }

    public void setDomainCode(String domainCode) {
        this.domainCode = domainCode;
    }

    public String getExtLocType() {
        return extLocType;
    }

    public void setExtLocType(String extLocType) {
        this.extLocType = extLocType;
    }

    public String getExtLocId() {
        return extLocId;
    }

    public void setExtLocId(String extLocId) {
        this.extLocId = extLocId;
    }

    public String getGrpCode() {
        return grpCode;
    }

    public void setGrpCode(String grpCode) {
        this.grpCode = grpCode;
    }

    public String getCtgy() {
        return ctgy;
    }

    public void setCtgy(String ctgy) {
        this.ctgy = ctgy;
    }

    public String getUdaVer() {
        return udaVer;
    }

    public void setUdaVer(String udaVer) {
        this.udaVer = udaVer;
    }


    public ProtocInfo() {

    }

    /**
     * Returns this, not a copy, so later setter calls still change what build returned.
     */
    public ProtocInfo build() {
        return this;
    }
}
