/*
 * Wraps a list of Filters; the setter returns this, so InventorySetting.setFilter can build and
 * attach it in one expression.
 */
package com.milavan.rlab.rfid.rpc.nanohttpd.protocols.http.model;

import java.util.List;

public class FilteringBean {
    private List<Filters> filters;

    public List<Filters> getFilters() {
        return filters;
    }

    public FilteringBean setFilters(List<Filters> filters) {
        this.filters = filters;
        return this;
    }
}
