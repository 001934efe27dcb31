/*
 * Handles bug-report broadcasts by copying the intent's extras into a BizPayloadEntity. It passes
 * that payload, with a WifiEntity holding only the domain, to INetManager.analyzer. The work runs
 * on one shared single-thread executor, so broadcasts are handled one at a time, in arrival order,
 * off the main thread.
 */
package com.milavan.wos.rfsuites.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.milavan.base.database.entity.WifiEntity;
import com.milavan.wos.rfsuites.entity.BizPayloadEntity;
import com.milavan.wos.rfsuites.utils.WareHouseUtils;
import com.milavan.wos.rfsuites.wifi.INetManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异常广播接收
 */
public class ExceptionReceiver extends BroadcastReceiver {

    /**
     * Static, so every receiver instance shares one queue, and warehouse-id updates and analysis
     * runs never overlap.
     */
    private static final ExecutorService dbExecutor = Executors.newSingleThreadExecutor();

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Read before submitting so the final value can be captured by the task.
        final String domain = intent.getStringExtra("wos.intent.extra.domain");

        // Comparing against the constant first means a missing domain still passes. Only the exact
        // value wosreport is skipped, along with every other action.
        if (intent.getAction().equals("com.milavan.wos.action.BUGREPORT_REQUIRE") && !"wosreport".equals(domain)) {
            dbExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    final String code = intent.getStringExtra("wos.intent.extra.code");

                    String whId = intent.getStringExtra("wos.intent.extra.whId");

                    // A missing or empty whId leaves the warehouse id stored earlier in place.
                    if (!TextUtils.isEmpty(whId)) {
                        WareHouseUtils.setValue(whId);
                    }

                    /**
                     * 异常类型
                     */
                    BizPayloadEntity payload = new BizPayloadEntity();
                    payload.type = intent.getStringExtra("wos.intent.extra.type");
                    /*** 场景名称 */
                    payload.biz_name = intent.getStringExtra("wos.intent.extra.biz_name");
                    payload.biz_trade = intent.getStringExtra("wos.intent.extra.biz_trade");
                    payload.api_path = intent.getStringExtra("wos.intent.extra.api");
                    payload.page = intent.getStringExtra("wos.intent.extra.page");
                    payload.exData = intent.getStringExtra("wos.intent.extra.ex_data");

                    /**** 错误码 */
                    payload.code = code;
                    /**** error */
                    payload.error = intent.getStringExtra("wos.intent.extra.error");
                    payload.respTime = intent.getStringExtra("wos.intent.extra.respTime");
                    payload.requestId = intent.getStringExtra("wos.intent.extra.requestId");
                    payload.traceId = intent.getStringExtra("wos.intent.extra.traceId");

                    WifiEntity wifiEntity = new WifiEntity();
                    wifiEntity.setDomain(domain);
                    // The check flag defaults to true when the extra is absent.
                    INetManager.analyzer(wifiEntity, payload, context, intent.getBooleanExtra("wos.intent.extra.check", true));
                }
            });

        }
    }
}
