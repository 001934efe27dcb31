package com.milavan.wet.req;

import com.milavan.base.network.WRequest;

/**
 * 查询商品图片槽位，地址由扫码链接给出（host + queryUrl）
 */
public class GetGoodsImagesRequest extends WRequest {

    private String imageKey;

    public GetGoodsImagesRequest(String host, String queryUrl, String imageKey) {
        setUrl(host + queryUrl);
        this.imageKey = imageKey;
    }
}
