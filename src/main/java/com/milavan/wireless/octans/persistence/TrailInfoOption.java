package com.milavan.wireless.octans.persistence;

/**
 * Query filter: bizType and userId are required, bizKey narrows further when set.
 */
public class TrailInfoOption {
    public String bizType;
    public String bizKey;
    public long userId;

    @Override
    public String toString() {
        return "TrailInfoOption{bizType=" + bizType + ", bizKey=" + bizKey + ", userId=" + userId + "}";
    }
}
