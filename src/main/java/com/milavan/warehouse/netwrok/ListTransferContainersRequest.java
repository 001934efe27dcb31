/*
 * Paged request in which the id and both paging values are concatenated into the path and query.
 * For example, 5, 20 and 1 give
 * api/v1/prehandover/transfers/5/containers?pageSize=20&pageNumber=1.
 */
package com.milavan.warehouse.netwrok;

import com.milavan.base.network.WRequest;

/**
 *
 * 查询中转集装箱列表
 */

public class ListTransferContainersRequest extends WRequest {


    public ListTransferContainersRequest(Long transferId, Integer pageSize,Integer pageNumber) {

        init("1.0.0", "OPERATE", "api/v1/prehandover/transfers/"+transferId+"/containers?pageSize="+pageSize+"&pageNumber="+pageNumber);
    }


}
