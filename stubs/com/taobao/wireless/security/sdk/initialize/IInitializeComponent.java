// Stand-in for the SecurityGuard SDK: its initializer; 0 means the store was found.
package com.taobao.wireless.security.sdk.initialize;

import android.content.Context;

public interface IInitializeComponent {
    int initialize(Context context);
}
