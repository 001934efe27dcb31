/*
 * Sends fire-and-forget reports as HTTPS GET requests to one fixed endpoint. Each report is a map
 * of keys c1–c8 plus pid, code and sometimes msg. Each public upload method queues a task on a
 * shared single-thread executor, so reports leave one at a time in submission order and the caller
 * is never blocked. The task turns the map into a query string with toQueryString, which
 * percent-encodes every key and value through encodeURIComponent and getHex. It then sends the
 * request through the client from OkhttpUtil and closes the response. Failures are only printed
 * and never reach the caller.
 */
package com.milavan.netlibrary.network.clue;

import android.os.Build;

import com.milavan.netlibrary.network.ssl.OkhttpUtil;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 报文请求类
 *
 */
public class TraceIdRequest {
    /**
     * Characters that encodeURIComponent copies through unescaped are ASCII letters, digits and
     * -_.!~*'(). Anything else, including a space or a slash, becomes percent-encoded UTF-8.
     */
    public static final String ALLOWED_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-_.!~*'()";
    private static OkHttpClient.Builder client;
    /**
     * All upload methods share this executor. With one worker thread, reports run one after
     * another, and a slow request delays the ones queued after it.
     */
    private static ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Queues a timing report (code 16) built by getCostUrl, and returns at once, before the
     * request is sent.
     */
    public static void uploadCostTimeRecord(final String interfaceName, final String warehouse, final String accountId, final String des, final String utdid) {
        if (executorService == null) {
            executorService = Executors.newSingleThreadScheduledExecutor();
        }
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    final Request request = new Request.Builder()
                            .url("https://gm.mmstat.com/fsp.1.1?" + getCostUrl(warehouse, accountId, interfaceName, des, utdid))
                            .get()
                            .build();
                    // execute() blocks, but only the executor's worker thread waits on it, not the
                    // caller.
                    Response response = generateClient().newCall(request).execute();
                    if (response.isSuccessful()) {
                        response.body().close();
                    }
                    // Closing here releases the connection whether or not the status was 2xx.
                    response.close();
                } catch (Exception e) {
                    // Any error, such as a network failure, is printed and dropped, with no retry.
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Queues a report with code 17 built by getLogUrl. The url argument is percent-encoded as a
     * single query value.
     */
    public static void uploadLogRecord(final String warehouse, final String accountId, final String url) {
        if (executorService == null) {
            executorService = Executors.newSingleThreadScheduledExecutor();
        }
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    final Request request = new Request.Builder()
                            .url("https://gm.mmstat.com/fsp.1.1?" + getLogUrl(warehouse, accountId, url))
                            .get()
                            .build();
                    Response response = generateClient().newCall(request).execute();
                    if (response.isSuccessful()) {
                        response.body().close();
                    }
                    response.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

    }


    /**
     * Queues an error report with code 11. getStringUrl fills in a null timestamp or traceId.
     */
    public static void uploadErrorData(final String version, final String interfaceName, final String timestamp, final String traceId, final String accountId,
                                       final String info, final String errorMsg) {
        if (executorService == null) {
            executorService = Executors.newSingleThreadScheduledExecutor();
        }
        executorService.submit(new Runnable() {
            @Override
            public void run() {

                try {
                    final Request request = new Request.Builder()
                            .url("https://gm.mmstat.com/fsp.1.1?" + getStringUrl(version, interfaceName,
                                    timestamp, traceId, accountId, info, errorMsg))
                            .get()
                            .build();
                    Response response = generateClient().newCall(request).execute();
                    if (response.isSuccessful()) {
                        response.body().close();
                    }
                    response.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 上报参数键值对
     *
     * @param version
     * @param interfaceName
     * @param timestamp
     * @param traceId
     * @param accountId
     * @param info
     * @param errorMsg
     * @return
     */
    private static String getStringUrl(String version, String interfaceName,
                                       String timestamp, String traceId, String accountId,
                                       String info, String errorMsg) {
        // A HashMap gives no key order, so the order of parameters in the query string is
        // unspecified and they can be matched only by key.
        Map<String, String> map = new HashMap<>();
        map.put("c1", version);
        map.put("c2", interfaceName);
        // A null timestamp falls back to the current time from getData, and a null traceId is sent
        // as 0.
        map.put("c3", timestamp == null ? getData() : timestamp);
        map.put("c4", traceId == null ? "0" : traceId);
        map.put("c5", accountId);
        map.put("c6", info);
        map.put("pid", "cloudwms");
        map.put("code", "11");
        map.put("msg", errorMsg);
        return toQueryString(map);

    }

    /**
     * 耗时键值对
     *
     * @param warehouse
     * @param accountId
     * @param interfaceName
     * @param des
     * @param utdid
     * @return
     */
    private static String getCostUrl(String warehouse, String accountId, String interfaceName,
                                     String des, String utdid) {
        // Here c4 is always the current time, and c8 adds the device brand and model joined by a
        // hyphen, e.g. brand X and model Y give X-Y.
        Map<String, String> map = new HashMap<>();
        map.put("c1", warehouse);
        map.put("c2", accountId);
        map.put("c3", interfaceName);
        map.put("c4", getData());
        map.put("c5", des);
        map.put("c6", utdid);
        map.put("c8", Build.BRAND + "-" + Build.MODEL);
        map.put("pid", "cloudwms");
        map.put("code", "16");
        map.put("msg", "耗时统计");
        return toQueryString(map);

    }


    /**
     * 日志上报键值对
     *
     * @param warehouse
     * @param accountId
     * @param url
     * @return
     */
    private static String getLogUrl(String warehouse, String accountId, String url) {
        // c3 is always the time the report is built. This report carries no device fields.
        Map<String, String> map = new HashMap<>();
        map.put("c1", warehouse);
        map.put("c2", accountId);
        map.put("c3", getData());
        map.put("c4", url);
        map.put("pid", "cloudwms");
        map.put("code", "17");
        map.put("msg", "崩溃统计");
        return toQueryString(map);

    }

    /**
     * 时间
     *
     * @return
     */
    private static String getData() {
        Date date = new Date();
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. The
        // time uses the device's default zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd :hh:mm:ss");
        return sdf.format(date);

    }

    /**
     * 功能上报
     *
     * @param timestamp
     * @param version
     * @param accountId
     * @param whId
     * @param menuName
     * @param actualUrl
     */
    public static void uploadMenuData(final String timestamp, final String version, final String accountId, final String whId, final String menuName, final String actualUrl) {
        // Queues a feature-usage report with code 12. It uses execute rather than submit, so no
        // Future is created, and error handling inside the task is the same.
        if (executorService == null) {
            executorService = Executors.newSingleThreadScheduledExecutor();
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Request request = new Request.Builder()
                            .url("https://gm.mmstat.com/fsp.1.1?" + getMenuUrl(timestamp, version, accountId, whId, menuName, actualUrl))
                            .get()
                            .build();
                    Response response = generateClient().newCall(request).execute();
                    if (response.isSuccessful()) {
                        response.body().close();
                    }
                    response.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 功能上报键值对
     *
     * @param timestamp
     * @param version
     * @param accountId
     * @param whId
     * @param menuName
     * @param actualUrl
     * @return
     */
    private static String getMenuUrl(String timestamp, String version, String accountId, String whId, String menuName, String actualUrl) {
        Map<String, String> map = new HashMap<>();
        // Here a null timestamp is replaced in c1. This report has no msg parameter.
        map.put("c1", timestamp == null ? getData() : timestamp);
        map.put("c2", version);
        map.put("c3", accountId);
        map.put("c4", whId);
        map.put("c5", menuName);
        map.put("c6", actualUrl);
        map.put("pid", "cloudwms");
        map.put("code", "12");
        return toQueryString(map);

    }

    /**
     * Joins the encoded pairs as key=value&… and then trims the last &. For example, {c1=a b,
     * code=12} gives c1=a%20b&code=12, though the order may differ. An empty map gives an empty
     * string.
     */
    private static String toQueryString(Map<String, String> map) {
        Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
        StringBuilder stringBuilder = new StringBuilder();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            String key = entry.getKey();
            String val = entry.getValue();
            stringBuilder.append(encodeURIComponent(key) + "=" + encodeURIComponent(val) + "&");
        }
        return stringBuilder.length() > 0 ? stringBuilder.substring(0, stringBuilder.length() - 1) : "";
    }


    /**
     * Percent-encodes a string one code point at a time: characters in ALLOWED_CHARS stay, and
     * others become their UTF-8 bytes as %XX. For example, "a é" becomes a%20%C3%A9. Null and
     * empty input come back unchanged.
     */
    public static String encodeURIComponent(String str) {
        if (str == null || "".equals(str)) {
            return str;
        }
        int strSegmentLen = str.length();
        //3代表是安全字符之后平均可组成URL的汉字个数
        StringBuilder sb = new StringBuilder(strSegmentLen * 3);
        try {
            for (int i = 0; i < strSegmentLen; i++) {
                int endIndex = i + 1;
                // A high surrogate followed by its low surrogate is taken as one unit. A character
                // outside the BMP is therefore encoded from its full 4-byte UTF-8 form, not from
                // two separate halves.
                if (Character.isHighSurrogate(str.charAt(i)) && endIndex < strSegmentLen
                        && Character.isLowSurrogate(str.charAt(endIndex))) {
                    endIndex++;
                }
                //還是要返回String才方便些
                String strItem = str.substring(i, endIndex);
                // Moves i to the last char consumed, so the loop's i++ steps past both halves of a
                // surrogate pair.
                i = endIndex - 1;
                //不是安全字符的话，转为％号进行拼接
                if (ALLOWED_CHARS.indexOf(strItem) == -1) {
                    sb.append(getHex(strItem.getBytes("utf-8")));
                } else {
                    sb.append(strItem);
                }
            }

            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available on the JVM, but the checked exception still has to be
            // handled. The fallback returns the input unencoded.
            e.printStackTrace();
            return str;
        }
    }

    /**
     * Writes each byte as % followed by two uppercase hex digits.
     */
    private static String getHex(byte[] buf) {
        StringBuilder sb = new StringBuilder(buf.length * 3);
        int b;
        for (int idx = 0; idx < buf.length; idx++) {
            // Masking maps the signed byte to 0–255, e.g. -61 becomes 195, written C3.
            b = buf[idx] & 0xFF;
            sb.append("%");
            // Pads values below 16 so that each byte yields exactly two digits, e.g. 10 gives %0A
            // instead of %A.
            if (b < 16) {
                sb.append("0");
            }
            sb.append(Long.toString(b, 16).toUpperCase());
        }
        return sb.toString();
    }

    /**
     * Every report goes through the client returned by OkhttpUtil.getInstance().
     */
    private static OkHttpClient generateClient() {
        return OkhttpUtil.getInstance();
    }
}
