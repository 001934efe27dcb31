package com.milavan.wet;

/**
 * 商品当前已有的一张图片（扫码链接里 currentImage 带过来）
 */
public class CurrentImage {

    private int type;
    private String imageUrl;
    private String desc;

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
}
