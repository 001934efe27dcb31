// Stand-in for the Alibaba account UI SDK (aliuser): the host's login filter and page extensions.
package com.ali.user.mobile.common.api;

import com.ali.user.mobile.filter.LoginFilter;

public class AliUserLogin {
    public static LoginApprearanceExtensions mAppreanceExtentions;
    public static LoginFilter mLoginFilter;

    public static void setLoginFilter(LoginFilter filter) {
        mLoginFilter = filter;
    }

    public static void setLoginAppreanceExtions(LoginApprearanceExtensions extensions) {
        mAppreanceExtentions = extensions;
    }
}
