/*
 * Runs Wi-Fi network diagnostics and reports each stage to an INetAnalyzerListener. The stages are
 * gateway, DNS and domain pings, an HTTP reachability check, a download speed test and a channel
 * scan. Every public check method and onINetAnalyzer starts its own thread, calls onAnalyzerStart
 * and then reports base info. Each stage that follows is framed by onINetAnalyzerStatus(true,
 * input) and onINetAnalyzerStatus(false, result), with onINetAnalyzerProcess for progress, and
 * isCancel is polled between stages. analyzer instead blocks its caller while it fans pings out
 * over the shared executor, fills a BizPayloadEntity, caches it in pairV2 for a minute and stores
 * a WifiEntity snapshot.
 */
package com.milavan.wos.rfsuites.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.milavan.base.database.entity.WifiEntity;
import com.milavan.one.hybrid.common.utils.NetworkUtils;
import com.milavan.wos.rfsuites.R;
import com.milavan.wos.rfsuites.entity.BizPayloadEntity;
import com.milavan.wos.rfsuites.utils.PingUtils;
import com.milavan.wos.rfsuites.utils.ToastUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class INetManager {

    /**
     * Target of the HTTP check; get returns only its status code, which checkPoint and
     * onINetAnalyzer read as reachable for 200..299 and analyzer stores raw as testCode.
     */
    private static final String SCADA_RESTURL = "https://netcheck.example/health_check.htm";
    /**
     * Time in milliseconds plus the payload of the last probing analyzer call; static, so the
     * one-minute reuse window is shared by every analyzer caller in the process.
     */
    private static PairV2<Long, BizPayloadEntity> pairV2;

    /**
     * For the check methods and onINetAnalyzer, every callback runs on the worker thread they
     * start, not on the caller's thread.
     */
    public interface INetAnalyzerListener {
        void onAnalyzerStart();

        /**
         * With isStart true, data2 is the stage input (an address, a domain or an empty string);
         * with false it is the result: a PingStatus, Boolean, SpeedInfo, WifiHelper or the channel
         * pair.
         */
        void onINetAnalyzerStatus(boolean isStart, INetEnum data1, Object data2);

        /**
         * Progress within a stage: each PingStatus that PingUtils reports, or the single result
         * for stages that are not pings.
         */
        void onINetAnalyzerProcess(INetEnum data1, Object data2);


        void onAnalyzerStop();

        /**
         * Polled between stages and forwarded to PingUtils by ping. A true value ends a run early;
         * checkDNS and checkDomain then return before onAnalyzerStop, while onINetAnalyzer still
         * calls it from its finally block.
         */
        boolean isCancel();
    }

    /**
     * Runs analyzer's PingTasks. With an unbounded queue the pool never grows past its two core
     * threads, so the five pings run at most two at a time.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 4,
            200, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>());

    /**
     * Pinged in this order, five pings each, by checkDomain and onINetAnalyzer.
     */
    static String[] domains = {"pick-service.example", "pick-app.example", "warehouse.example", "taobao.com"};
    /**
     * Listener that ignores every callback and never cancels; PingTask and analyzer's channel scan
     * use it where nothing should be reported.
     */
    static INetAnalyzerListener defaultImpl = new INetAnalyzerListener() {
        @Override
        public void onAnalyzerStart() {
        }

        @Override
        public void onINetAnalyzerStatus(boolean isStart, INetEnum data1, Object data2) {
        }

        @Override
        public void onINetAnalyzerProcess(INetEnum data1, Object data2) {

        }

        @Override
        public void onAnalyzerStop() {
        }

        @Override
        public boolean isCancel() {
            return false;
        }
    };

    /**
     * Stage tag sent with each callback; the payload that goes with a tag is set by the method
     * that reports it.
     */
    public enum INetEnum {
        INET_INFO, INET_GATEWAY, INET_DNS, INET_DNS2, INET_DOMAIN, INET_POINT, INET_SPEED, INET_CHANNEL, INET_ALL
    }

    /**
     * Shared builder. build() is called per request, so each get and checkSpeed creates a fresh
     * client with 5 second connect, write and read timeouts.
     */
    private static OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder().
            connectTimeout(5, TimeUnit.SECONDS).
            writeTimeout(5, TimeUnit.SECONDS).
            readTimeout(5, TimeUnit.SECONDS);

    /**
     * When not on Wi-Fi this only shows a toast. The gateway address is read on the calling thread
     * before the worker starts, and the worker then pings it pingCount times after the base info.
     */
    public static void checkGateway(final Context context, final INetAnalyzerListener listener, final int pingCount) {
        if (checkWifi(context)) {
            final WifiHelper wifiHelper = new WifiHelper(context);
            final int gateway = wifiHelper.getGatewayIP();
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    listener.onAnalyzerStart();
                    checkBaseInfo(context, listener);
                    checkPing(WifiHelper.int2Ip(gateway), listener, INetEnum.INET_GATEWAY, pingCount);
                    listener.onAnalyzerStop();
                }
            }.start();
        }
    }

    /**
     * Both DNS addresses are read on the caller's thread. An empty one is skipped with no
     * callbacks for its stage, and each non-empty one gets 5 pings.
     */
    public static void checkDNS(final Context context, final INetAnalyzerListener listener) {
        if (checkWifi(context)) {
            final WifiHelper wifiHelper = new WifiHelper(context);
            final String dns1 = wifiHelper.getDns1();
            final String dns2 = wifiHelper.getDns2();
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    listener.onAnalyzerStart();
                    checkBaseInfo(context, listener);
                    if (!TextUtils.isEmpty(dns1)) {
                        checkPing(dns1, listener, INetEnum.INET_DNS, 5);
                    }
                    if (listener.isCancel()) {
                        return;
                    }
                    if (!TextUtils.isEmpty(dns2)) {
                        checkPing(dns2, listener, INetEnum.INET_DNS2, 5);
                    }
                    listener.onAnalyzerStop();
                }
            }.start();
        }
    }

    /**
     * Makes no Wi-Fi check, unlike checkGateway and checkDNS, so it runs on any connection.
     */
    public static void checkDomain(final Context context, final INetAnalyzerListener listener) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                listener.onAnalyzerStart();
                checkBaseInfo(context, listener);
                for (String domain : domains) {
                    listener.onINetAnalyzerStatus(true, INetEnum.INET_DOMAIN, domain);
                    PingUtils.PingStatus status = ping(INetEnum.INET_DOMAIN, domain, listener, 5);
                    listener.onINetAnalyzerStatus(false, INetEnum.INET_DOMAIN, status);
                    if (listener.isCancel()) {
                        return;
                    }
                }
                listener.onAnalyzerStop();
            }
        }.start();
    }

    /**
     * Makes no Wi-Fi check. The same Boolean is sent as both progress and result, and a failed
     * request makes get return -1, which counts as unreachable.
     */
    public static void checkPoint(final Context context, final INetAnalyzerListener listener) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                listener.onAnalyzerStart();
                checkBaseInfo(context, listener);
                listener.onINetAnalyzerStatus(true, INetEnum.INET_POINT, "");
                // Only a 2xx response counts as reachable, as in the full analysis.
                int code = get(SCADA_RESTURL);
                boolean success = (code >= 200 && code < 300);
                listener.onINetAnalyzerProcess(INetEnum.INET_POINT, success);
                listener.onINetAnalyzerStatus(false, INetEnum.INET_POINT, success);
                listener.onAnalyzerStop();
            }
        }.start();
    }

    /**
     * A fresh WifiHelper is sent as both progress and result of the INET_INFO stage.
     * onINetAnalyzer repeats these steps inline so it can keep the helper for later stages.
     */
    private static void checkBaseInfo(Context context, INetAnalyzerListener listener) {
        listener.onINetAnalyzerStatus(true, INetEnum.INET_INFO, "");
        WifiHelper wifiHelper = new WifiHelper(context);
        listener.onINetAnalyzerProcess(INetEnum.INET_INFO, wifiHelper);
        listener.onINetAnalyzerStatus(false, INetEnum.INET_INFO, wifiHelper);
    }

    /**
     * Makes no Wi-Fi check; the SpeedInfo from checkSpeed is sent as both progress and result.
     */
    public static void checkNetSpeed(final Context context, final INetAnalyzerListener listener) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                listener.onAnalyzerStart();
                checkBaseInfo(context, listener);
                listener.onINetAnalyzerStatus(true, INetEnum.INET_SPEED, "");
                SpeedInfo speedInfo = checkSpeed();
                listener.onINetAnalyzerProcess(INetEnum.INET_SPEED, speedInfo);
                listener.onINetAnalyzerStatus(false, INetEnum.INET_SPEED, speedInfo);
                listener.onAnalyzerStop();
            }
        }.start();
    }

    /**
     * Frames one ping stage: the start carries the address, ping forwards each progress status,
     * and the end carries the final PingStatus.
     */
    private static void checkPing(String address, INetAnalyzerListener listener, INetEnum netEnum, int pingCount) {
        listener.onINetAnalyzerStatus(true, netEnum, address);
        PingUtils.PingStatus status = ping(netEnum, address, listener, pingCount);
        listener.onINetAnalyzerStatus(false, netEnum, status);
    }

    /**
     * True only when NetworkUtils reports a Wi-Fi connection; otherwise it shows a short toast,
     * and callers skip starting their thread.
     */
    private static boolean checkWifi(Context context) {
        int type = NetworkUtils.getNetworkState(context);
        if (type != NetworkUtils.NETWORK_WIFI) {
            ToastUtils.showShort(context, R.string.unconnected_wifi_tips);
            return false;
        }
        return true;
    }

    /**
     * Blocks the calling thread until the pings, the HTTP request and the channel scan finish.
     * With isPing false no probe runs, and payloadEntity is serialized as the caller filled it.
     */
    public static void analyzer(WifiEntity wifiEntity, BizPayloadEntity payloadEntity, Context context, boolean isPing) {
        WifiHelper wifiHelper = new WifiHelper(context);
        if (isPing) {
            // reuse the last result for one minute
            if (pairV2 != null && System.currentTimeMillis() - pairV2.first <= 60 * 1000) {
                // Only the probe fields are copied. pairV2.second is the payloadEntity object of
                // the earlier call, so later changes made to that object also show up here.
                payloadEntity.gatewayPing = pairV2.second.gatewayPing;
                payloadEntity.dns1Ping = pairV2.second.dns1Ping;
                payloadEntity.dns2Ping = pairV2.second.dns2Ping;
                payloadEntity.wmsPing = pairV2.second.wmsPing;
                payloadEntity.taobaoPing = pairV2.second.taobaoPing;
                payloadEntity.testCode = pairV2.second.testCode;
                payloadEntity.un_signal = pairV2.second.un_signal;
            } else {
                String gateway = WifiHelper.int2Ip(wifiHelper.getGatewayIP());
                String dns1 = wifiHelper.getDns1();
                String dns2 = wifiHelper.getDns2();
                String[] pingTargets = {gateway, dns1, dns2, "warehouse.example", "taobao.com"};
                // Each PingTask counts down in a finally block, so await returns even if a ping
                // throws. Results are read back by index, so the order of pingTargets must match the
                // assignments below.
                CountDownLatch latch = new CountDownLatch(pingTargets.length);
                PingTask[] tasks = new PingTask[pingTargets.length];
                // Each task is submitted as soon as it is built; the latch counts all five,
                // whatever order the pool runs them in.
                for (int i = 0, size = pingTargets.length; i < size; i++) {
                    tasks[i] = new PingTask(pingTargets[i], latch);
                    executor.execute(tasks[i]);
                }
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                payloadEntity.gatewayPing = tasks[0].pingPayload;
                payloadEntity.dns1Ping = tasks[1].pingPayload;
                payloadEntity.dns2Ping = tasks[2].pingPayload;
                payloadEntity.wmsPing = tasks[3].pingPayload;
                payloadEntity.taobaoPing = tasks[4].pingPayload;
                // The raw status code, or -1 when the request throws an IOException.
                payloadEntity.testCode = get(SCADA_RESTURL);
                // Passing defaultImpl suppresses the INET_CHANNEL callbacks that checkChannel
                // would otherwise send.
                Pair<Integer, HashMap<Integer, List<ScanResult>>> pair = checkChannel(context, defaultImpl);
                int channel = pair.first;
                // no scan results: no channel map, counted as no other networks on the channel
                List<ScanResult> curList = pair.second == null ? null : pair.second.get(channel);
                // "1": no other networks on the channel, "2": little interference, "3": crowded channel
                if (curList != null) {
                    int count = 0;
                    for (ScanResult result : curList) {
                        // Only networks stronger than -50 dBm count as strong. Four networks on
                        // the channel with two strong gives "2"; five networks, or three strong
                        // ones, give "3".
                        if (result.level > -50) {
                            count += 1;
                        }
                    }
                    payloadEntity.un_signal = curList.size() < 5 && count < 3 ? "2" : "3";

                } else {
                    payloadEntity.un_signal = "1";
                }
                // Caching the newly filled payload restarts the one-minute window from now.
                pairV2 = new PairV2<>(System.currentTimeMillis(), payloadEntity);
            }
        }
        // Snapshot fields are read from a WifiHelper on every call, whether the probes ran, came
        // from the cache or were skipped.
        wifiEntity.setGmtCreate(System.currentTimeMillis());
        wifiEntity.setBssid(wifiHelper.getBSSID());
        wifiEntity.setSsid(wifiHelper.getSSID());
        wifiEntity.setRssi(wifiHelper.getRssi());
        wifiEntity.setChannel(wifiHelper.getChannelByFrequency());
        wifiEntity.setIpAddressV4(WifiHelper.int2Ip(wifiHelper.getIPAddress()));
        wifiEntity.setMacAddress(wifiHelper.getMacAddress());
        wifiEntity.setLinkSpeed(wifiHelper.getLinkSpeed());
        wifiEntity.setDns1(wifiHelper.getDns1());
        wifiEntity.setDns2(wifiHelper.getDns2());
        wifiEntity.setNetmask(WifiHelper.int2Ip(wifiHelper.getNetmask()));
        wifiEntity.setGatewayIp(WifiHelper.int2Ip(wifiHelper.getGatewayIP()));
        // The whole payload is stored in the entity as one JSON string made by fastjson.
        wifiEntity.setBizMonitor(JSON.toJSONString(payloadEntity));
        WifiMoudle.executeInsert(wifiEntity);
    }

    /**
     * Full run: base info, gateway, both DNS servers, every domain, the HTTP check, speed, then
     * the channel scan, checking isCancel after each stage. Returns false without starting
     * anything when not on Wi-Fi; true only means the thread was started.
     */
    public static boolean onINetAnalyzer(final Context context, final INetAnalyzerListener listener) {
        if (checkWifi(context)) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // The finally block makes onAnalyzerStop run after a cancel return and after
                    // an exception from a callback or a probe.
                    try {
                        listener.onAnalyzerStart();
                        listener.onINetAnalyzerStatus(true, INetEnum.INET_INFO, "");
                        WifiHelper wifiHelper = new WifiHelper(context);
                        listener.onINetAnalyzerProcess(INetEnum.INET_INFO, wifiHelper);
                        listener.onINetAnalyzerStatus(false, INetEnum.INET_INFO, wifiHelper);
                        if (listener.isCancel()) {
                            return;
                        }
                        String address = WifiHelper.int2Ip(wifiHelper.getGatewayIP());
                        listener.onINetAnalyzerStatus(true, INetEnum.INET_GATEWAY, address);
                        PingUtils.PingStatus status = ping(INetEnum.INET_GATEWAY, address, listener, 5);
                        listener.onINetAnalyzerStatus(false, INetEnum.INET_GATEWAY, status);

                        if (listener.isCancel()) {
                            return;
                        }
                        // Unlike checkDNS, an empty DNS address is not skipped here and is passed
                        // to ping as it is.
                        address = wifiHelper.getDns1();
                        listener.onINetAnalyzerStatus(true, INetEnum.INET_DNS, address);
                        status = ping(INetEnum.INET_DNS, address, listener, 5);
                        listener.onINetAnalyzerStatus(false, INetEnum.INET_DNS, status);

                        if (listener.isCancel()) {
                            return;
                        }
                        address = wifiHelper.getDns2();
                        listener.onINetAnalyzerStatus(true, INetEnum.INET_DNS2, address);
                        status = ping(INetEnum.INET_DNS2, address, listener, 5);
                        listener.onINetAnalyzerStatus(false, INetEnum.INET_DNS2, status);

                        if (listener.isCancel()) {
                            return;
                        }
                        for (String domain : domains) {
                            listener.onINetAnalyzerStatus(true, INetEnum.INET_DOMAIN, domain);
                            status = ping(INetEnum.INET_DOMAIN, domain, listener, 5);
                            listener.onINetAnalyzerStatus(false, INetEnum.INET_DOMAIN, status);
                            if (listener.isCancel()) {
                                return;
                            }
                        }
                        listener.onINetAnalyzerStatus(true, INetEnum.INET_POINT, "");
                        int code = get(SCADA_RESTURL);
                        boolean success = (code >= 200 && code < 300);
                        listener.onINetAnalyzerProcess(INetEnum.INET_POINT, success);
                        listener.onINetAnalyzerStatus(false, INetEnum.INET_POINT, success);
                        if (listener.isCancel()) {
                            return;
                        }
                        listener.onINetAnalyzerStatus(true, INetEnum.INET_SPEED, "");
                        SpeedInfo speedInfo = checkSpeed();
                        listener.onINetAnalyzerProcess(INetEnum.INET_SPEED, speedInfo);
                        listener.onINetAnalyzerStatus(false, INetEnum.INET_SPEED, speedInfo);
                        if (listener.isCancel()) {
                            return;
                        }
                        // The last stage, so no cancel check follows it; with a null scan list it
                        // sends no INET_CHANNEL callbacks.
                        checkChannel(context, listener);
                    } finally {
                        listener.onAnalyzerStop();
                    }
                }
            }.

            start();
            return true;
        }
        return false;
    }

    /**
     * Adapts the listener to PingUtils: each status PingUtils reports goes out as progress tagged
     * with netEnum, and cancellation is delegated. Returns whatever pingTarget returns for
     * timeCount pings.
     */
    private static PingUtils.PingStatus ping(final INetEnum netEnum, String address,
                                             final INetAnalyzerListener listener, int timeCount) {
        return PingUtils.pingTarget(address, timeCount, new PingUtils.PingListener() {
            @Override
            public void onPingListener(PingUtils.PingStatus status) {
                listener.onINetAnalyzerProcess(netEnum, status);
            }

            @Override
            public boolean isCancel() {
                return listener.isCancel();
            }
        });
    }

    /**
     * success is true whenever a response arrived, even a non-2xx one; code then holds the status
     * and speed stays null. When an IOException is caught, success is false, message gives the
     * reason and code is left at 0.
     */
    public static class SpeedInfo {
        public String speed;
        public boolean success;
        public long fileSize;
        public int code;
        public String message;
    }

    /**
     * Times one GET of a fixed image, from before the call until the whole body has been read.
     */
    private static SpeedInfo checkSpeed() {
        String url = "https://img.alicdn.com/tfs/TB1qVHVi4TpK1RjSZFMXXbG_VXa-1800-3200.png";
        Request request = new okhttp3.Request.Builder().url(url).get().build();
        SpeedInfo info = new SpeedInfo();
        try {
            long startTime = System.currentTimeMillis();
            Response response = clientBuilder.build().newCall(request).execute();
            info.success = true;
            info.code = response.code();
            // A non-2xx response returns early with no fileSize or speed.
            if (!response.isSuccessful()) {
                response.close();
                return info;
            }
            // Reads the whole body into memory; its length is the byte count.
            info.fileSize = response.body().bytes().length;
            // KB divided by seconds: 204800 bytes in 1600 ms gives 200 / 1.6 = 125, which
            // format2Point formats before "KBps" is appended. An elapsed time of 0 ms makes the
            // double division yield infinity rather than throw.
            info.speed = (new StringBuilder()).append(WifiHelper.format2Point(((double) info.fileSize / 1024) / (((double) (System.currentTimeMillis() - startTime)) / 1000))).append("KBps").toString();
        } catch (SocketTimeoutException e) {
            info.message = "timeout";
            info.success = false;
        } catch (IOException e) {
            info.message = "download error";
            info.success = false;
        }
        return info;
    }


    /**
     * Groups the scan results by the channel each one's frequency maps to and pairs that map with
     * the current connection's channel. The INET_CHANNEL callbacks fire only when a scan list
     * exists.
     */
    private static Pair<Integer, HashMap<Integer, List<ScanResult>>> checkChannel(Context context,
                                                                                  INetAnalyzerListener listener) {
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        manager.startScan();
        WifiHelper helper = new WifiHelper(context);
        int channel = helper.getChannelByFrequency();
        int resultChannel;
        List<ScanResult> scanResults = manager.getScanResults();
        if (scanResults != null && scanResults != null) {
            HashMap<Integer, List<ScanResult>> hashMap = new HashMap<>();
            for (ScanResult scanResult : scanResults) {
                resultChannel = WifiHelper.getChannel(scanResult.frequency);
                // Each list is created on first use, so the map holds only channels that have at
                // least one result.
                List<ScanResult> channelResults = hashMap.get(resultChannel);
                if (channelResults == null) {
                    channelResults = new LinkedList<>();
                    hashMap.put(resultChannel, channelResults);
                }
                channelResults.add(scanResult);
            }
            listener.onINetAnalyzerStatus(true, INetEnum.INET_CHANNEL, "");
            Pair<Integer, HashMap<Integer, List<ScanResult>>> pair = new Pair<>(channel, hashMap);
            listener.onINetAnalyzerProcess(INetEnum.INET_CHANNEL, pair);
            listener.onINetAnalyzerStatus(false, INetEnum.INET_CHANNEL, pair);
            return pair;
        } else {
            // With no scan list the map is null and no callbacks are sent; analyzer reads this
            // case as un_signal "1".
            return new Pair<>(channel, null);
        }
    }

    /**
     * Pings one target five times through defaultImpl and stores the figures for analyzer.
     * countDown before await gives a happens-before edge, so the waiting thread sees the written
     * pingPayload.
     */
    private static class PingTask implements Runnable {
        private String ip;
        /**
         * Created up front, so a task whose ping throws still leaves a non-null payload with
         * default values.
         */
        private BizPayloadEntity.PingPayload pingPayload = new BizPayloadEntity.PingPayload();
        private CountDownLatch latch;

        PingTask(String ip, CountDownLatch latch) {
            this.latch = latch;
            this.ip = ip;
        }

        @Override
        public void run() {
            try {
                // Tagged INET_GATEWAY for every target; defaultImpl ignores the tag.
                PingUtils.PingStatus status = ping(INetEnum.INET_GATEWAY, ip, defaultImpl, 5);
                pingPayload.avg = status.avgrtt;
                pingPayload.min = status.minrtt;
                pingPayload.max = status.maxrtt;
                pingPayload.ip = ip;
                pingPayload.success = status.status;
                pingPayload.loss = status.lossrate;
            } finally {
                latch.countDown();
            }
        }
    }

    /**
     * Returns the HTTP status code, or -1 after an IOException. The body is closed in the finally
     * block even though it is never read.
     */
    private static int get(String url) {
        Request request = new okhttp3.Request.Builder().url(url).get().build();
        Response response = null;
        try {
            response = clientBuilder.build().newCall(request).execute();
            return response.code();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (response != null) {
                response.body().close();
            }
        }
        return -1;
    }

    /**
     * Mutable pair that holds analyzer's cache timestamp and payload.
     */
    private static class PairV2<F, S> {
        public F first;
        public S second;

        public PairV2(F first, S second) {
            this.first = first;
            this.second = second;
        }
    }
}
