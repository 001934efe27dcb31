package com.milavan.wet.req;

import com.milavan.base.network.WRequest;
import com.milavan.wet.info.GoodsImageInfo;

import java.util.List;

/**
 * 保存商品图片，地址由扫码链接给出（host + commitUrl）
 */
public class SaveGoodsImagesRequest extends WRequest {

    private String imageKey;

    private List<GoodsImageInfo> images;

    public SaveGoodsImagesRequest(String host, String commitUrl, String imageKey) {
        setUrl(host + commitUrl);
        this.imageKey = imageKey;
    }

    public void setImages(List<GoodsImageInfo> images) {
        this.images = images;
    }
}
