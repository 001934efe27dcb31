/*
 * Result of a 6B inventory reply, holding a Tag6bBean (antenna id and card UID), a Tag6bEndBen and
 * an isTagEnd flag; the setters fill each one separately, so either object may be null.
 */
package com.lanmevia.reader.rfid.bean.receive;

public class Inventory6bTagBean extends SuccessBean {


    private boolean isTagEnd;
    private Tag6bBean tag6bBean;
    private Tag6bEndBen tag6bEndBen;

    public boolean isTagEnd() {
        return isTagEnd;
    }

    public void setTagEnd(boolean tagEnd) {
        isTagEnd = tagEnd;
    }

    public Tag6bBean getTag6bBean() {
        return tag6bBean;
    }

    public void setTag6bBean(Tag6bBean tag6bBean) {
        this.tag6bBean = tag6bBean;
    }

    public Tag6bEndBen getTag6bEndBen() {
        return tag6bEndBen;
    }

    public void setTag6bEndBen(Tag6bEndBen tag6bEndBen) {
        this.tag6bEndBen = tag6bEndBen;
    }
}
