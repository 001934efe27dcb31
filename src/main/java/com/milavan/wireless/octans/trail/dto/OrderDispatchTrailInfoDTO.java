package com.milavan.wireless.octans.trail.dto;

/**
 * A dispatch trail point with the distance to the sender.
 */
public class OrderDispatchTrailInfoDTO extends TrailInfoDTO {
    public double senderDistance;
}
