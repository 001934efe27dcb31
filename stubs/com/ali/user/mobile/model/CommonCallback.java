// Stand-in for the Alibaba account UI SDK (aliuser): generic result callback.
package com.ali.user.mobile.model;

public interface CommonCallback {
    void onSuccess();

    void onFail(int code, String message);
}
