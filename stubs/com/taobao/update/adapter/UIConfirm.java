// Stand-in for the update SDK: asks the user to confirm an update.
package com.taobao.update.adapter;

public interface UIConfirm {
    void alertForConfirm(String content, UserAction action);
}
