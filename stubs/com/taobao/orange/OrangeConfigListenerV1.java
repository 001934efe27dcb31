/* Stand-in for the Orange config SDK: told when a group's configs change. */
package com.taobao.orange;

public interface OrangeConfigListenerV1 {
    void onConfigUpdate(String groupName, boolean fromCache);
}
