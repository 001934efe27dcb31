/*
 * Holds one dynamically delivered routing record: a resource payload, its md5 value, a warehouse
 * id, and two flags marking whether the version is complete and whether it takes effect now. It is
 * a serializable bean filled through setters, and only the warehouse id, md5 and resource have
 * getters.
 */
package com.milavan.one.common.urlrouter;

import java.io.Serializable;

/**
 * 动态下发数据
 */
public class ToffeeUrlRouter implements Serializable {

    /**
     * 该版本全量
     *
     */
    private boolean isAll;

    /**
     * md5值
     */
    private String md5;

    /**
     * 字段
     */
    private String resource;

    /**
     * 该版本在此刻要生效
     */
    private boolean isStart;


    private String warehouseId;

    public String getWarehouseId() {
        return warehouseId;
    }

    public String getMd5() {
        return md5;
    }

    public String getResource() {
        return resource;
    }

    public void setAll(boolean all) {
        isAll = all;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setStart(boolean start) {
        isStart = start;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }
}
