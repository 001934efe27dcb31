package com.milavan.warehouse.business.datatype;

import java.io.Serializable;

public class Propertys implements Serializable {

    //名称
    public String  name;

    /*0-不可输入
    1-不需要录入
    2-可编辑，但不需更新库信息
    3-可编辑，需要更新库信息（下单时以分为单位）*/
    public int inputControl;

    //0-input
    //1-string,
    public String  type;

    public String  style;
    /*
    当前值
    可编辑则传可编辑信息，不可编辑则传不可编辑信息
    */
    public String  curValue;

    //如果是下拉框该值会有
    public String  uicomponent;

    //占位字符
    public String  placeHolder;

    //属性位置名
    public String  positionName;

}
