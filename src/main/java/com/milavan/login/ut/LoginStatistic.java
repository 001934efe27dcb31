/*
 * Maps screen classes to page names used for statistics, held in one lazily built shared instance.
 */
package com.milavan.login.ut;

import android.text.TextUtils;

import com.milavan.login.activity.LoginActivity;

import java.util.HashMap;

public class LoginStatistic {
    private static LoginStatistic mInstance = null;
    private static final Object mLock = new Object();
    private HashMap<String, String> statisticMapping = new HashMap();

    /**
     * Creation and mapping setup happen together under the lock, so a caller of getInstance never
     * sees the instance before its mapping is filled.
     */
    public static LoginStatistic getInstance() {
        synchronized(mLock) {
            if(mInstance == null) {
                mInstance = new LoginStatistic();
                mInstance.initMapping();
            }

            return mInstance;
        }
    }

    public LoginStatistic() {
    }

    /**
     * A null component gives "Page_UnKnow", a LoginActivity gives "Page_login", and any other
     * class gives its full class name.
     */
    public String getPageName(Object component) {
        if(component == null) {
            return "Page_UnKnow";
        } else {
            String pageName = this.statisticMapping.get(component.getClass().getName());
            return TextUtils.isEmpty(pageName)?component.getClass().getName():pageName;
        }
    }

    private void initMapping() {
        this.statisticMapping.put(LoginActivity.class.getName(), "Page_login");
    }
}
