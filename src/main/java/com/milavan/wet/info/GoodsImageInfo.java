package com.milavan.wet.info;

/**
 * 商品图片槽位：类型、图片地址、说明、是否必拍（1 必拍）
 */
public class GoodsImageInfo {

    private int type;
    private String imageUrl;
    private String desc;
    private int necessary;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getNecessary() {
        return necessary;
    }

    public void setNecessary(int necessary) {
        this.necessary = necessary;
    }
}
