package com.milavan.wireless.octans.trail.dto;

/**
 * One trail point of a business object (bizKey) for a user.
 */
public class TrailInfoDTO {
    public long timestamp;
    public long userId;
    public String bizKey;
    public String uuid;
    public double lon;
    public double lat;

    @Override
    public String toString() {
        return "TrailInfoDTO{bizKey=" + bizKey + ", uuid=" + uuid + ", userId=" + userId + ", timestamp=" + timestamp + "}";
    }
}
