package com.alibaba.security.rp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.security.rp.activity.RPH5Activity;
import com.alibaba.security.rp.utils.RP;

/**
 * 实人认证入口: 初始化环境，按认证地址打开认证页，结束时回调审核结果
 */
public class RPSDK {

    public enum RPSDKEnv {
        RPSDKEnv_DAILY,
        RPSDKEnv_PRE,
        RPSDKEnv_ONLINE
    }

    /**
     * 审核状态: -1 未认证(用户取消), 0 审核中, 1 通过, 2 不通过, -2 异常
     */
    public enum AUDIT {
        AUDIT_NOT(-1),
        AUDIT_IN_AUDIT(0),
        AUDIT_PASS(1),
        AUDIT_FAIL(2),
        AUDIT_EXCEPTION(-2);

        public final int audit;

        AUDIT(int audit) {
            this.audit = audit;
        }

        public static AUDIT valueOf(int audit) {
            for (AUDIT a : values()) {
                if (a.audit == audit) {
                    return a;
                }
            }
            return audit == 3 ? AUDIT_FAIL : AUDIT_EXCEPTION;
        }
    }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit);
    }

    private static Context sContext;
    private static RPSDKEnv sEnv = RPSDKEnv.RPSDKEnv_ONLINE;
    private static RPCompletedListener sListener;

    public static void initialize(RPSDKEnv env, Context context) {
        sEnv = env;
        if (context != null) {
            sContext = context.getApplicationContext();
        }
        // 认证页通过 "RP" 插件调用原生能力
        WVPluginManager.registerPlugin("RP", RP.class);
    }

    public static RPSDKEnv getEnv() {
        return sEnv;
    }

    public static Context getContext() {
        return sContext;
    }

    public static void setContext(Context context) {
        sContext = context;
    }

    public static void startVerifyByUrl(String url, Context context, RPCompletedListener listener) {
        sListener = listener;
        Intent intent = new Intent(context, RPH5Activity.class);
        intent.putExtra("url", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 认证结束(认证页关闭或校验完成)，回调一次
     */
    public static void onAuditResult(int status) {
        RPCompletedListener listener = sListener;
        sListener = null;
        if (listener != null) {
            listener.onAuditResult(AUDIT.valueOf(status));
        }
    }
}
