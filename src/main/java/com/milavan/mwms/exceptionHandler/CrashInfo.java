package com.milavan.mwms.exceptionHandler;

import java.util.LinkedHashMap;
import java.util.Map;

/** What a crash log holds: device lines, then the stack trace. */
public class CrashInfo {

    private final Map<String, String> deviceInfo = new LinkedHashMap<>();
    private String error;

    public void addDeviceInfo(String key, String value) {
        deviceInfo.put(key, value);
    }

    public void setError(String error) {
        this.error = error;
    }

    public String printLog() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : deviceInfo.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
        }
        if (error != null) {
            sb.append(error).append('\n');
        }
        return sb.toString();
    }
}
