/*
 * JSON model of a warehouse and the region it belongs to.
 */
package com.milavan.mwms.model;

import com.milavan.base.network.WHTTPJSON;

public class Warehouse implements WHTTPJSON {

    public String cpId;
    public String region;
    public String regionName;
    public String whId;
    public String whName;

    /**
     * Every field is quoted as stored, so a null field prints as cpId='null'.
     */
    @Override
    public String toString() {
        return "Warehouse{" +
                "cpId='" + cpId + '\'' +
                ", region='" + region + '\'' +
                ", regionName='" + regionName + '\'' +
                ", whId='" + whId + '\'' +
                ", whName='" + whName + '\'' +
                '}';
    }
}
