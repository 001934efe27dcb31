package com.alibaba.security.biometrics.build;

import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.util.LogUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 检测埋点：事件码和数据交给当前验证的 AuthCallback.doRecord
 */
public class ErrorReporter {
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void report(String code, Bundle data) {
        Bundle record = new Bundle();
        if (data != null) {
            record.putAll(data);
        }
        record.putString("code", code);
        AuthContext context = AuthContext.current();
        if (context != null && context.getAuthCallback() != null) {
            try {
                context.getAuthCallback().doRecord(record);
            } catch (Throwable t) {
                LogUtil.error("ErrorReporter", t);
            }
        }
    }

    public void report(Throwable t) {
        LogUtil.error("ErrorReporter", t);
        StringWriter trace = new StringWriter();
        t.printStackTrace(new PrintWriter(trace));
        Bundle data = new Bundle();
        data.putString("ex", trace.toString());
        report("10099", data);
    }

    public void reportError(Throwable t) {
        report(t);
    }
}
