package com.milavan.warehouse.netwrok;

import com.milavan.base.network.WHTTPJSON;

import java.util.List;

/**
 *
 * 中转集装箱分页列表
 */

public class ListTransferContainers implements WHTTPJSON {

    private List<TransferDetailDO> data;

    private Integer total;

    private Integer currentPage;

    public List<TransferDetailDO> getData() {
        return data;
    }

    public void setData(List<TransferDetailDO> data) {
        this.data = data;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }
}
