package com.alibaba.security.rp.scanface.beans;

/**
 * 一次认证的全局参数
 */
public class GlobalParams {
    public String statusCode;
    public String userName;
    public String livenessConfig;
    public String localModelPath;
    public String skinColor;
    public String verifyToken;
    public boolean needDisplayWaitingView;
    public boolean bSmallImageMode;
    public boolean needActionImage;
    /** 0 上传到 rp.upload, 其他为 rp.cloud.upload */
    public int serviceType;
}
