// Stand-in for the Alibaba account UI SDK (aliuser): the filter lets the login page finish.
package com.ali.user.mobile.filter;

public interface LoginFilterCallback {
    void onSuccess();
}
