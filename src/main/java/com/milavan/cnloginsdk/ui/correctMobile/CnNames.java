package com.milavan.cnloginsdk.ui.correctMobile;

/**
 * 姓名与实名
 */
public class CnNames {

    private String name;
    private String realName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

}
