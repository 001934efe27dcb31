/*
 * Sends a bug-report broadcast addressed to the app's own package. The broadcast carries the top
 * activity's class name when there is one, plus a JSON extra with the category, screenshot URL,
 * description and a time-based retrieval code. The nested ApiLogInfo records per-key counters kept
 * in the public static APIS map, and renders them as one comma-joined line.
 */
package com.milavan.base.network;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.milavan.umbra.UmbraApplication;
import com.milavan.umbra.activity.ActivityStack;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ApiAnalysisHelper {

    private static final String TAG = "ApiAnalysisHelper";
    static class ApiLogInfo {
        int totalCount;  // 调用次数
        int successCount; // 成功次数
        long t1;
        long t2;
        long reqLen;
        long respLen;

        @Override
        public String toString() {
            // Column order is totalCount, t1, t2, reqLen, respLen, successCount; for example the
            // values 3, 10, 20, 100, 200, 2 print as 3,10,20,100,200,2.
            return totalCount+","+t1 + "," + t2 + "," + reqLen + "," + respLen + "," + successCount;
        }
    }
    private static final String INTENT_EXTRA_DOMAIN = "wos.intent.extra.domain";
    private static final String INTENT_EXTRA_PAGE = "wos.intent.extra.page";
    private static final String INTENT_EXTRA_BIZ_NAME = "wos.intent.extra.biz_name";
    private static final String INTENT_EXTRA_BIZ_TRADE = "wos.intent.extra.biz_trade";
    private static final String INTENT_EXTRA_TYPE = "wos.intent.extra.type";
    private static final String INTENT_EXTRA_EX_DATA = "wos.intent.extra.ex_data";
    private static final String INTENT_EXTRA_WH_ID = "wos.intent.extra.whId";
    public static Map<String, ApiLogInfo> APIS = new HashMap<>();
    /**
     * The pattern has no date part, so 14:05:09.042 formats as 140509042.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("HHmmssSSS");

    /**
     * Sends a one-key feedback (category, uploaded screenshot, description) to the WOS report
     * receiver, with a retrieval code the user can quote.
     */
    public static void onOneKeyReport(int type, String url, String desc) {
        Application app = UmbraApplication.getInstance().getApplication();
        // Without an Application nothing can send the broadcast, so the report is dropped.
        if (app == null) {
            return;
        }
        Intent intent = new Intent("com.milavan.wos.action.BUGREPORT_REQUIRE");
        intent.setPackage(app.getPackageName()); // the manifest's ExceptionReceiver takes no implicit broadcast
        intent.putExtra(INTENT_EXTRA_DOMAIN, "OneApp");
        intent.putExtra(INTENT_EXTRA_TYPE, "one_key_report");
        Activity top = ActivityStack.getTopActivity();
        // The page extra is left out when no activity is on the stack.
        if (top != null) {
            intent.putExtra(INTENT_EXTRA_PAGE, top.getClass().getName());
        }
        JSONObject exData = new JSONObject();
        exData.put("retrievalCode", dateFormat.format(new Date()));
        exData.put("category", type);
        exData.put("url", url);
        exData.put("desc", desc);
        // The category, URL, description and code travel as one JSON string, so the receiver
        // parses that string rather than reading separate Intent extras.
        intent.putExtra(INTENT_EXTRA_EX_DATA, exData.toJSONString());
        app.sendBroadcast(intent);
    }
}
