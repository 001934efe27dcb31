/*
 * Records the timeline of one OkHttp call as text entries in list. Start callbacks add a marker
 * and stamp a start time. Each end callback formats its start time, end time and elapsed
 * milliseconds into its phase buffer and adds that text. FACTORY gives every call its own listener
 * with a rising callId. callStart clears all buffers and the list; callEnd or callFailed then
 * stores the list object itself in NetMap under the request URL. All callbacks are synchronized on
 * the listener, and the copy-on-write list gives any reader a stable snapshot while entries are
 * being added.
 */
package com.milavan.base.network;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;

import com.milavan.umbra.activity.ActivityStack;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class NetEventListener extends EventListener {

    private final long callId;
    /**
     * A value of 0 means the uid has not been looked up yet; getUid fills it and getNetSpeed
     * checks it.
     */
    private int uid;
    private volatile List<String> list = new CopyOnWriteArrayList<>();
    /**
     * One buffer per phase. Most end callbacks clear their buffer first; callStringBuffer is
     * cleared only by reset, and connectStringBuffer only by connectStart.
     */
    private StringBuffer callStringBuffer = new StringBuffer();
    private StringBuffer dnsStringBuffer = new StringBuffer();
    private StringBuffer connectStringBuffer = new StringBuffer();
    private StringBuffer secConnectStringBuffer = new StringBuffer();
    private StringBuffer requestHeadersStringBuffer = new StringBuffer();
    private StringBuffer requestBodyStringBuffer = new StringBuffer();
    private StringBuffer responseHeadersStringBuffer = new StringBuffer();
    private StringBuffer responsebodyStringBuffer = new StringBuffer();
    private StringBuffer releaseyStringBuffer = new StringBuffer();
    private long callStartTime;
    private long dnsStartTime;
    private long connectStartTime;
    private long securityConnectStartTime;
    private long aquireTime;
    private long requestHeadersStartTime;
    private long requestBodyStartTime;
    private long responseHeadersStartTime;
    private long responseBodyStartTime;
    /**
     * Device-wide received byte total taken from TrafficStats at callStart; it counts every app's
     * traffic, not only this call's.
     */
    long total_data;
    /**
     * Previous sample for getNetSpeed, replaced on every sample that does not fall in the same
     * millisecond.
     */
    private long lastTotalRxBytes = 0;
    private long lastTimeStamp = 0;

    public NetEventListener(long callId) {
        this.callId = callId;
    }

    public static final Factory FACTORY = new Factory() {
        // OkHttp calls create once per Call on a client that uses this factory. getAndIncrement
        // makes the first id 1 and never repeats an id within the process.
        final AtomicLong nextCallId = new AtomicLong(1L);

        @Override
        public EventListener create(Call call) {
            long callId = nextCallId.getAndIncrement();
            return new NetEventListener(callId);
        }
    };

    @Override
    public synchronized void callStart(Call call) {
        super.callStart(call);
        // reset runs before the first add, so the stored timeline begins with callStart.
        reset();
        total_data = TrafficStats.getTotalRxBytes();
        list.add("callStart");
        // Every stamp in this listener is wall-clock milliseconds, so start and end values can be
        // compared across phases.
        callStartTime = System.currentTimeMillis();

    }

    @Override
    public synchronized void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        list.add("dnsStart");
        dnsStartTime = System.currentTimeMillis();
    }


    @Override
    public synchronized void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        long dnsEndTime = System.currentTimeMillis();
        // Clearing first keeps each dnsEnd entry to its own lookup; for example, start 1000 and
        // end 1035 give an entry with both times and an elapsed value of 35.
        dnsStringBuffer.setLength(0);
        dnsStringBuffer.append("dns解析结束,")
                .append("开始时间:").append(dnsStartTime).append(",")
                .append("结束时间:").append(dnsEndTime)
                .append("耗时：").append(dnsEndTime - dnsStartTime);
        list.add(dnsStringBuffer.toString());
    }


    @Override
    public synchronized void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        list.add("connectStart");
        connectStringBuffer.setLength(0);
        connectStartTime = System.currentTimeMillis();
    }

    @Override
    public synchronized void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        list.add("secureConnectStart");
        securityConnectStartTime = System.currentTimeMillis();
    }

    @Override
    public synchronized void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        long secConnectTime = System.currentTimeMillis();
        // Cleared like the DNS buffer, so if another handshake happens in the same call it adds
        // its own entry.
        secConnectStringBuffer.setLength(0);
        secConnectStringBuffer.append("加密连接结束,")
                .append("开始时间:").append(securityConnectStartTime).append(",")
                .append("结束时间:").append(secConnectTime)
                .append("耗时：").append(secConnectTime - securityConnectStartTime);
        list.add(secConnectStringBuffer.toString());

    }

    @Override
    public synchronized void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        long connectTime = System.currentTimeMillis();
        // connectEnd and connectFailed share this buffer. connectStart clears it, so each entry
        // holds only the text of its own connect attempt.
        connectStringBuffer.append("连接成功,")
                .append("开始时间:").append(connectStartTime).append(",")
                .append("结束时间:").append(connectTime)
                .append("耗时：").append(connectTime - connectStartTime);
        list.add(connectStringBuffer.toString());
    }

    @Override
    public synchronized void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        long failedTime = System.currentTimeMillis();
        // The exception message is appended directly after the elapsed value; a null message
        // appears as the text null.
        connectStringBuffer.append("连接失败,")
                .append("开始时间:").append(connectStartTime).append(",")
                .append("结束时间:").append(failedTime)
                .append("耗时：").append(failedTime - connectStartTime)
                .append(ioe.getMessage());
        list.add(connectStringBuffer.toString());
    }

    @Override
    public synchronized void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        list.add("connectionAcquired");
        // connectionReleased measures from this stamp, so its elapsed value is how long the call
        // held the connection.
        aquireTime = System.currentTimeMillis();
    }

    @Override
    public synchronized void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        long releaseTime = System.currentTimeMillis();
        releaseyStringBuffer.setLength(0);
        releaseyStringBuffer.append("连接释放,")
                .append("开始时间:").append(aquireTime).append(",")
                .append("结束时间:").append(releaseTime).append("耗时：").append(releaseTime - aquireTime);
        list.add(releaseyStringBuffer.toString());
    }

    @Override
    public synchronized void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        list.add("requestHeadersStart");
        requestHeadersStartTime = System.currentTimeMillis();
    }

    @Override
    public synchronized void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        long requestHeadersEndTime = System.currentTimeMillis();
        requestHeadersStringBuffer.setLength(0);
        requestHeadersStringBuffer.append("请求头发送结束,")
                .append("开始时间:").append(requestHeadersStartTime).append(",")
                .append("结束时间:").append(requestHeadersEndTime)
                .append("耗时：").append(requestHeadersEndTime - requestHeadersStartTime);
        list.add(requestHeadersStringBuffer.toString());
    }

    @Override
    public synchronized void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        list.add("requestBodyStart");
        requestBodyStartTime = System.currentTimeMillis();
    }

    @Override
    public synchronized void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        long requestBodyEndTime = System.currentTimeMillis();
        requestBodyStringBuffer.setLength(0);
        requestBodyStringBuffer.append("请求体发送结束,")
                .append("开始时间:").append(requestBodyStartTime).append(",")
                .append("结束时间:").append(requestBodyEndTime)
                .append("耗时：").append(requestBodyEndTime - requestBodyStartTime);
        list.add(requestBodyStringBuffer.toString());
    }

    @Override
    public synchronized void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        list.add("responseHeadersStart");
        responseHeadersStartTime = System.currentTimeMillis();
    }

    @Override
    public synchronized void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        long responseHeadersEndTime = System.currentTimeMillis();
        responseHeadersStringBuffer.setLength(0);
        responseHeadersStringBuffer.append("响应头接收结束,")
                .append("开始时间:").append(responseHeadersStartTime).append(",")
                .append("结束时间:").append(responseHeadersEndTime)
                .append("耗时：").append(responseHeadersEndTime - responseHeadersStartTime);

        list.add(responseHeadersStringBuffer.toString());
    }

    @Override
    public synchronized void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        list.add("responseBodyStart");
        responseBodyStartTime = System.currentTimeMillis();
    }

    @Override
    public synchronized void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        long responseBodyEndTime = System.currentTimeMillis();
        responsebodyStringBuffer.setLength(0);
        responsebodyStringBuffer.append("响应体接收结束,")
                .append("开始时间:").append(responseBodyStartTime).append(",")
                .append("结束时间:").append(responseBodyEndTime)
                .append("耗时：").append(responseBodyEndTime - responseBodyStartTime);
        list.add(responsebodyStringBuffer.toString());

    }

    @Override
    public synchronized void callEnd(Call call) {
        super.callEnd(call);
        long currntTime = System.currentTimeMillis();
        // reset in callStart emptied callStringBuffer, so this entry holds only the call summary;
        // for example start 5000 and end 5420 give an elapsed value of 420.
        callStringBuffer.append("调用结束,")
                .append("开始时间:").append(callStartTime).append(",")
                .append("结束时间:").append(currntTime)
                .append("耗时：").append(currntTime - callStartTime);
        list.add(callStringBuffer.toString());
        // Hands over the list object itself, so NetMap sees the same object this listener filled.
        iterator(call);

    }

    @Override
    public synchronized void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        long failedTime = System.currentTimeMillis();
        // Same summary as callEnd plus the exception message. Both paths publish the timeline, so
        // failed calls are stored too.
        callStringBuffer.append("调用失败后结束,")
                .append("开始时间:").append(callStartTime).append(",")
                .append("结束时间:").append(failedTime)
                .append("耗时：").append(failedTime - callStartTime)
                .append(ioe.getMessage());
        list.add(callStringBuffer.toString());
        iterator(call);

    }

    /**
     * Looks up the uid of a fixed package name through the top activity's PackageManager and
     * writes it to the uid field. The return value is 0 on every path, so callers read the field
     * instead. On NameNotFoundException the field keeps its old value.
     */
    private int getUid() {
        PackageManager pm;
        try {
            pm = ActivityStack.getTopActivity().getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo("com.milavan.one", PackageManager.GET_META_DATA);
            uid = ai.uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public synchronized void  getNetSpeed() {
        // If a lookup leaves uid at 0, the lookup is tried again on the next sample.
        if (this.uid == 0) {
            getUid();
        }
        long nowTotalRxBytes = getTotalRxBytes(uid);
        long nowTimeStamp = System.currentTimeMillis();
        // Two samples in the same millisecond would divide by zero, so such a sample is skipped
        // and the baseline is kept.
        if (nowTimeStamp == lastTimeStamp) {
            return;
        }
        // The KB gained is multiplied by 1000 and divided by the elapsed milliseconds; for
        // example, 600 KB more after 2000 ms gives 600 * 1000 / 2000 = 300, added as 300 kb/s.
        long speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));//毫秒转换
        lastTimeStamp = nowTimeStamp;
        lastTotalRxBytes = nowTotalRxBytes;
        list.add("当前网络："+speed + " kb/s");

    }

    /**
     * uid only chooses between two results. The method returns 0 when per-uid stats for that uid
     * are unsupported; otherwise it returns the device-wide received bytes in KB by integer
     * division, so 5000 bytes gives 4.
     */
    public long getTotalRxBytes(int uid) {

        return TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED ? 0 :
                (TrafficStats.getTotalRxBytes() / 1024);//转为KB

    }

    private synchronized void iterator(Call call) {
        // Nothing is stored when the call or its request is null. Otherwise, a later call to the
        // same URL replaces this entry in NetMap.
        if (call != null && call.request() != null ) {
            String url = call.request().url().toString();
            NetMap.getInstance().saveCost(url, list);
        }
    }


    /**
     * Clears all nine phase buffers and the timeline, so callStart begins from empty.
     */
    private synchronized void reset() {
        if (null != callStringBuffer) {
            callStringBuffer.setLength(0);
        }
        if (null != dnsStringBuffer) {
            dnsStringBuffer.setLength(0);
        }
        if (null != connectStringBuffer) {
            connectStringBuffer.setLength(0);
        }
        if (null != secConnectStringBuffer) {
            secConnectStringBuffer.setLength(0);
        }
        if (null != requestHeadersStringBuffer) {
            requestHeadersStringBuffer.setLength(0);
        }
        if (null != requestBodyStringBuffer) {
            requestBodyStringBuffer.setLength(0);
        }
        if (null != responseHeadersStringBuffer) {
            responseHeadersStringBuffer.setLength(0);
        }
        if (null != responsebodyStringBuffer) {
            responsebodyStringBuffer.setLength(0);
        }
        if (null != releaseyStringBuffer) {
            releaseyStringBuffer.setLength(0);
        }
        if (null != list) {

            list.clear();
        }

    }

    /**
     * Picks the largest 1024-based unit the value reaches, and drops decimals for MB and KB values
     * above 100. For example, 1572864 gives 1.5 MB, 157286400 gives 150 MB, and exactly 1024 gives
     * 1024 B because the KB branch needs more than 1024. String.format uses the default locale, so
     * the decimal mark can vary.
     */
    private String byteToMB(long bytes) {
        if (bytes >= 1024 * 1024 * 1024) {
            return String.format("%.1f GB", (float)bytes / (1024 * 1024 * 1024));
        }
        else if (bytes >= 1024 * 1024) {
            float f = (float)bytes / (1024 * 1024);
            return String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
        }
        else if (bytes > 1024) {
            float f = (float)bytes / (1024);
            return String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
        }
        return String.format("%d B", bytes);
    }

}
