/*
 * Result of an inventory reply, holding a TagBean, a TagEndBean and an isTagEnd flag; each is set
 * separately, with the flag false and both objects null until set.
 */
package com.lanmevia.reader.rfid.bean.receive;

public class InventoryTagBean extends SuccessBean {

    private boolean isTagEnd;

    private TagBean tagBean;

    private TagEndBean tagEndBean;

    public boolean isTagEnd() {
        return isTagEnd;
    }

    public void setTagEnd(boolean tagEnd) {
        isTagEnd = tagEnd;
    }

    public TagBean getTagBean() {
        return tagBean;
    }

    public void setTagBean(TagBean tagBean) {
        this.tagBean = tagBean;
    }

    public TagEndBean getTagEndBean() {
        return tagEndBean;
    }

    public void setTagEndBean(TagEndBean tagEndBean) {
        this.tagEndBean = tagEndBean;
    }
}
