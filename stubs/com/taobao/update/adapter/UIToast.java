// Stand-in for the update SDK: short messages to the user.
package com.taobao.update.adapter;

public interface UIToast {
    void toast(String content);
}
