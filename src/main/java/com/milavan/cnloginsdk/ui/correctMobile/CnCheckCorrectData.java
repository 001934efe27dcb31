package com.milavan.cnloginsdk.ui.correctMobile;

/**
 * 补正数据
 */
public class CnCheckCorrectData {

    private Integer type;
    private Boolean needCorrect;
    private String data;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Boolean getNeedCorrect() {
        return needCorrect;
    }

    public void setNeedCorrect(Boolean needCorrect) {
        this.needCorrect = needCorrect;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
