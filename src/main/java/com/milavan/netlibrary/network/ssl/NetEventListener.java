/*
 * Times each stage of one OkHttp call and collects the results as text lines, which are handed to
 * NetMap under the request URL when the call ends. The shared factory gives every call its own
 * listener with a rising id. callStart must run first: it clears the list and buffers and takes a
 * received-bytes snapshot. Each start hook stores a timestamp, and the matching end or failure
 * hook turns start, end and elapsed milliseconds into one line. callEnd or callFailed then adds
 * the total time and the data received, and saves the list.
 */
package com.milavan.netlibrary.network.ssl;

import android.net.TrafficStats;

import com.milavan.netlibrary.network.NetMap;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class NetEventListener extends EventListener {


    /**
     * Per-call sequence number assigned by FACTORY; the first call gets 1.
     */
    private final long callId;

    /**
     * Wall-clock start timestamps in milliseconds; each is written by a start hook and read by its
     * matching end hook. When OkHttp skips a stage (for example, a pooled connection skips DNS and
     * connect), neither hook runs and no line is added for it.
     */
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
     * Device-wide received byte count from TrafficStats at callStart; generateSpeed subtracts it
     * from the count at the end.
     */
    long total_data;

    /**
     * Ordered event log for the call: bare names for start events and formatted timing lines for
     * end events; this list object is what iterator passes to NetMap.
     */
    private volatile List<String> list = new ArrayList<>();
    /**
     * One reusable buffer per stage; end hooks empty theirs with setLength(0) before formatting,
     * but the call buffer is only emptied by reset().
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


    public NetEventListener(long callId) {
        this.callId = callId;
    }

    /**
     * Registered with OkHttp so that each Call gets a fresh listener; the AtomicLong gives
     * distinct ids even when calls are created on different threads.
     */
    public static final Factory FACTORY = new Factory() {
        final AtomicLong nextCallId = new AtomicLong(1L);

        @Override
        public EventListener create(Call call) {

            long callId = nextCallId.getAndIncrement();
            return new NetEventListener(callId);
        }
    };

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        // Clearing first means a listener never carries lines over if callStart runs on it again.
        reset();

        // The snapshot counts traffic from every app on the device, not only this call.
        total_data = TrafficStats.getTotalRxBytes();
        list.add("callStart");
        callStartTime = System.currentTimeMillis();
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        list.add("dnsStart");
        dnsStartTime = System.currentTimeMillis();
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        long endTime = System.currentTimeMillis();

        // Line layout is label, start time, end time, then elapsed ms; for example, start 1000 and
        // end 1040 give an elapsed value of 40.
        dnsStringBuffer.setLength(0);
        dnsStringBuffer.append("dns解析结束,").append("开始时间:")
                .append(dnsStartTime).append(",结束时间:")
                .append(endTime).append("耗时：")
                .append(endTime - dnsStartTime);
        list.add(dnsStringBuffer.toString());
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        list.add("connectStart");
        connectStartTime = System.currentTimeMillis();
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        list.add("secureConnectStart");
        securityConnectStartTime = System.currentTimeMillis();
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        // Runs only for HTTPS and nests inside connectStart/connectEnd, so its line lands in the
        // list before the connect line.
        super.secureConnectEnd(call, handshake);

        long endTime = System.currentTimeMillis();
        secConnectStringBuffer.setLength(0);
        secConnectStringBuffer.append("加密连接结束,").append("开始时间:")
                .append(securityConnectStartTime).append(",结束时间:")
                .append(endTime).append("耗时：")
                .append(endTime - securityConnectStartTime);
        list.add(secConnectStringBuffer.toString());
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);

        long endTime = System.currentTimeMillis();
        connectStringBuffer.setLength(0);
        connectStringBuffer.append("连接成功,").append("开始时间:")
                .append(connectStartTime).append(",结束时间:")
                .append(endTime).append("耗时：")
                .append(endTime - connectStartTime);
        list.add(connectStringBuffer.toString());
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException e) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, e);

        long endTime = System.currentTimeMillis();
        connectStringBuffer.setLength(0);
        // The exception message follows the elapsed value with no separator; OkHttp may then try
        // another route, which calls connectStart again and restarts this timing.
        connectStringBuffer.append("连接失败,").append("开始时间:")
                .append(connectStartTime).append(",结束时间:")
                .append(endTime).append("耗时：")
                .append(endTime - connectStartTime)
                .append(e.getMessage());
        list.add(connectStringBuffer.toString());
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        list.add("connectionAcquired");

        // Read again by connectionReleased, whose line therefore measures how long this call held
        // the connection.
        aquireTime = System.currentTimeMillis();
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);

        long endTime = System.currentTimeMillis();
        releaseyStringBuffer.setLength(0);
        releaseyStringBuffer.append("连接释放,").append("开始时间:")
                .append(aquireTime).append(",结束时间:")
                .append(endTime).append("耗时：")
                .append(endTime - aquireTime);
        list.add(releaseyStringBuffer.toString());
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        list.add("requestHeadersStart");
        requestHeadersStartTime = System.currentTimeMillis();

    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);

        long endTime = System.currentTimeMillis();
        requestHeadersStringBuffer.setLength(0);
        requestHeadersStringBuffer.append("请求头发送结束,").append("开始时间:")
                .append(requestHeadersStartTime).append(",结束时间:")
                .append(endTime).append("耗时：")
                .append(endTime - requestHeadersStartTime);
        list.add(requestHeadersStringBuffer.toString());

    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        requestBodyStartTime = System.currentTimeMillis();
        list.add("requestBodyStart");

    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        long endTime = System.currentTimeMillis();
        requestBodyStringBuffer.setLength(0);
        requestBodyStringBuffer.append("请求体发送结束,").append("开始时间:")
                .append(requestBodyStartTime).append(",结束时间:")
                .append(endTime).append("耗时：")
                .append(endTime - requestBodyStartTime);
        list.add(requestBodyStringBuffer.toString());

    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        responseHeadersStartTime = System.currentTimeMillis();
        list.add("responseHeadersStart");

    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        long endTime = System.currentTimeMillis();
        responseHeadersStringBuffer.setLength(0);
        responseHeadersStringBuffer.append("响应头接收结束,").append("开始时间:")
                .append(responseHeadersStartTime).append(",结束时间:")
                .append(endTime).append("耗时：")
                .append(endTime - responseHeadersStartTime);
        list.add(responseHeadersStringBuffer.toString());
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        list.add("responseBodyStart");
        responseBodyStartTime = System.currentTimeMillis();
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        long endTime = System.currentTimeMillis();
        responsebodyStringBuffer.setLength(0);
        responsebodyStringBuffer.append("响应体接收结束,").append("开始时间:")
                .append(responseBodyStartTime).append(",结束时间:")
                .append(endTime).append("耗时：")
                .append(endTime - responseBodyStartTime);
        list.add(responsebodyStringBuffer.toString());
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        long endTime = System.currentTimeMillis();
        // Nothing clears this buffer here, so it depends on reset() in callStart to begin empty.
        callStringBuffer.append("调用结束,").append("开始时间:")
                .append(callStartTime).append(",结束时间:")
                .append(endTime).append("耗时：")
                .append(endTime - callStartTime);
        list.add(callStringBuffer.toString());

        // The data line is added before the save, so it is included in the list handed to NetMap.
        generateSpeed(endTime);
        iterator(call);

    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);

        long endTime = System.currentTimeMillis();
        // Same layout as callEnd, with the exception message appended directly after the elapsed
        // time.
        callStringBuffer.append("调用失败后结束,").append("开始时间:")
                .append(callStartTime).append(",结束时间:")
                .append(endTime).append("耗时：")
                .append(endTime - callStartTime)
                .append(ioe.getMessage());
        list.add(callStringBuffer.toString());

        generateSpeed(endTime);
        iterator(call);
    }

    // Records the bytes received device-wide since callStart, with the call's duration
    private void generateSpeed(long endTime) {

        // Any exception is printed and swallowed, so iterator still saves the list.
        try {
            // Example: a snapshot of 5,000,000 and a current count of 5,153,600 give 153,600
            // bytes, which byteToMB renders as "150 KB".
            long total_data_end = TrafficStats.getTotalRxBytes() - total_data;
            String dataConsume = byteToMB(total_data_end);
            list.add("当前网络：" + dataConsume + ":耗时ms：" + (endTime - callStartTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void iterator(Call call) {
        // The null guards keep a missing call or request from throwing inside the OkHttp callback;
        // in that case nothing is saved.
        if (call != null && call.request() != null) {
            String url = call.request().url().toString();
            NetMap.getInstance().saveCost(url, list);
        }

    }

    /**
     * Locks on this listener and empties every buffer and the list in place rather than replacing
     * them.
     */
    private synchronized void reset() {
        if (callStringBuffer != null) {
            callStringBuffer.setLength(0);
        }
        if (dnsStringBuffer != null) {
            dnsStringBuffer.setLength(0);
        }
        if (connectStringBuffer != null) {
            connectStringBuffer.setLength(0);
        }
        if (secConnectStringBuffer != null) {
            secConnectStringBuffer.setLength(0);
        }
        if (requestHeadersStringBuffer != null) {
            requestHeadersStringBuffer.setLength(0);
        }
        if (requestBodyStringBuffer != null) {
            requestBodyStringBuffer.setLength(0);
        }
        if (responseHeadersStringBuffer != null) {
            responseHeadersStringBuffer.setLength(0);
        }
        if (responsebodyStringBuffer != null) {
            responsebodyStringBuffer.setLength(0);
        }
        if (releaseyStringBuffer != null) {
            releaseyStringBuffer.setLength(0);
        }
        if (list != null) {
            list.clear();
        }

    }

    /**
     * Picks the largest unit the value reaches, and values above 100 lose their decimal. For
     * example, 1024 is not above KB and gives "1024 B", 1536 gives "1.5 KB", and 157,286,400 gives
     * "150 MB". Negative input falls through to bytes. String.format uses the default locale, so
     * the decimal mark may be a comma.
     */
    private String byteToMB(long bytes) {
        // 1024*1024*1024 equals 2^30, which still fits in int before it is widened to long.
        long GB = 1024 * 1024 * 1024;//定义GB的计算常量
        long MB = 1024 * 1024;//定义MB的计算常量
        long KB = 1024;//定义KB的计算常量

        if (bytes >= GB) {
            return String.format("%.1f GB", (float) bytes / GB);
        }
        if (bytes >= MB) {
            float value = (float) bytes / MB;
            return String.format(value > 100 ? "%.0f MB" : "%.1f MB", value);
        }
        if (bytes > KB) {
            float value = (float) bytes / KB;
            return String.format(value > 100 ? "%.0f KB" : "%.1f KB", value);
        }
        return String.format("%d B", bytes);
    }


}
