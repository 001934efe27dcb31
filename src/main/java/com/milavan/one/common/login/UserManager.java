/*
 * Singleton that reads the locally stored CN session id, user info and employee id from
 * CNLoginManager. Its static switchUser rebinds dependent services: it releases the router, then
 * passes either null or the employee id as a string to AccsHelper, PegasusUtil and AnalysisHelper.
 */
package com.milavan.one.common.login;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.one.common.app.AccsHelper;
import com.milavan.one.common.app.AnalysisHelper;
import com.milavan.one.common.pegasus.PegasusUtil;
import com.milavan.one.common.urlrouter.RouterHelper;

import java.util.ArrayList;
import java.util.List;

public class UserManager {
    private static final String PRE_CNO = "CNO_";
    private static final UserManager instance = new UserManager();

    private UserManager() {
    }

    public static UserManager getInstance() {
        return instance;
    }

    public String getSessionFromLocal() {
        return CNLoginManager.getCnSid();
    }

    public CnUserInfo getUserInfoFromLocal() {
        return CNLoginManager.getCnUserInfo();
    }

    public static long getCnUserId() {
        return CNLoginManager.getCnEmployeeId();
    }


    /**
     * Turns a semicolon-separated list of tag:value pairs into prefixed upper-case tags. For
     * example, "vip:1;x;ab:2" gives [CNO_VIP, CNO_AB]. Entries that do not split into exactly two
     * parts on ":" are dropped, and an empty input gives null.
     */
    private List<String> parseUserTag2(String combineTag) {
        if (TextUtils.isEmpty(combineTag)) return null;
        String tagArray[] = combineTag.split(";");
        if (tagArray == null || tagArray.length == 0) return null;
        List<String> tags = new ArrayList<>();
        for (String s : tagArray) {
            String parts[] = s.split(":");
            if (parts != null && parts.length == 2) {
                //处理tag,字母需要转大写
                String tag = parts[0].toUpperCase();
                tags.add(PRE_CNO + tag);
            }
        }
        return tags;
    }

    public static void switchUser(Context context, CnUserInfo cnUserInfo) {
        // The router is released before rebinding, whether or not a user is given.
        RouterHelper.getInstance().release();

        if(null == cnUserInfo) {
            AccsHelper.instance().bindUser(null);
            PegasusUtil.switchUser(null);
            AnalysisHelper.onUserLogin(context, null);
        } else {
            // The id comes from getCnUserId, not from cnUserInfo, which here only chooses between
            // the null and non-null branches.
            AccsHelper.instance().bindUser(getCnUserId() + "");
            PegasusUtil.switchUser(getCnUserId() + "");
            AnalysisHelper.onUserLogin(context, getCnUserId() + "");
        }
    }
}
