/*
 * Describes a product being set up, with most fields wrapped so each carries an edit flag beside
 * its value. Property holds value and isEdit. PropertyPic adds a photo URL and a capture flag, and
 * PropertyEnum adds a label, an int key and a list of choices, such as the Item pairs that
 * ChooseListContract shows. The static mCurrent lets screens share one instance.
 */
package com.milavan.warehouse.business.datatype;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class NewProduct implements IMTOPDataObject {
    /**
     * Static and mutable, so every caller sees the same object until it is reassigned; it starts
     * as null.
     */
    public static NewProduct mCurrent;
    public String name;


    // 商品属性CODE
    public static final int 商品包装 = 1;
    public static final int 销售单位 = 2;
    public static final int 进口商品 = 3;
    public static final int 商品外观 = 4;
    public static final int 销售分类 = 5;
    public static final int 仓库贵品 = 6;
    public static final int 商品属性 = 7;
    public static final int 效期管理 = 8;

    public Property<String> productPhoto;
    public PropertyEnum<Item> packMode;
    public PropertyEnum<Item> salesUnit;//销售单位
    public Property<Integer> boxCount;
    public Volume boxVolume;
    public Property<Integer> repairNum;
    public PropertyPic<Float> weight;
    public Property<Float> boxWeight;

    public PropertyEnum<Item> importProduct;
    public PropertyEnum<Item> salesClassify;
    public PropertyEnum<Item> expensive;
    public PropertyEnum<Item> itemAttribute;

    public ExpiryManage expiryManage;
    public Volume volume;
    public Volume scaleVolume;

    public static class Property<T> {
        public boolean isEdit;
        public T value;
    }

    public static class PropertyPic<T> extends Property<T> {
        public String photoUrl;
        public boolean needCapture;
    }

    public static class PropertyEnum<T> extends Property<T> {
        public String labelName;
        public int key;
        public List<T> values;
    }

    public static class Item {
        public String value;
        public String key;

        public Item(String value, String key) {
            this.value = value;
            this.key = key;
        }
    }

    /**
     * Each dimension is a VolumeItem with its own photo URL, while isEdit and needCapture apply to
     * the volume as a whole.
     */
    public static class Volume {
        public VolumeItem width;
        public VolumeItem height;
        public VolumeItem length;
        public boolean isEdit;
        public boolean needCapture;
    }

    public static class VolumeItem {
        public float value;
        public String photoUrl;
    }

    public static class ExpiryManage {
        public boolean needManage;
        public Property<Integer> expiry;
    }
}
