// Stand-in for the update SDK: the user's answer to an update prompt.
package com.taobao.update.adapter;

public interface UserAction {
    String getConfirmText();

    String getCancelText();

    String getTitleText();

    void onConfirm();

    void onCancel();
}
