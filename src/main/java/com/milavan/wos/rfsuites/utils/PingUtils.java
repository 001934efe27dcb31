/*
 * Runs the system ping command and turns its text output into a PingStatus holding the sequence
 * and received counts, the minimum, maximum and average round-trip times, and the loss rate.
 * pingTarget reads the output line by line, updates one status object and hands it to the listener
 * after every line. After computing the summary it sets finish and calls the listener once more.
 * Each ping overload runs pingTarget on a new thread, while pingTarget itself blocks until the
 * output ends or the listener cancels.
 */
package com.milavan.wos.rfsuites.utils;

import com.milavan.wos.rfsuites.wifi.WifiHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 网络工具 ICMP
 */
public class PingUtils{

    /**
     * Values for PingStatus.status: 1 when at least one reply time was parsed, 2 when none was or
     * an error occurred.
     */
    public static int ICMP_UP = 1;
    public static int ICMP_DOWN = 2;

    public static class PingStatus {
        /*** icmp地址 */
        public String ipAddress;
        /*** 执行步骤 */
        public int icmp_seq;
        /*** 回显步骤 */
        public int icmp_recv;
        /*** icmp状态  icmpup 、icmpdown*/
        public int status;
        /*** ping返回结果 */
        public String result;
        /*** 最小rtt */
        public double minrtt;
        /*** 最大rtt */
        public double maxrtt;
        /*** 平均rtt */
        public double avgrtt;
        /*** 当前rtt */
        public double time;
        /*** 累计rtt */
        public double total;
        /*** 丢包率 */
        public double lossrate;
        /*** ping是否结束 */
        public boolean finish;

        @Override
        public String toString() {
            return result+"-->"+"seq:"+icmp_seq+"_min:"+minrtt+"_max:"+maxrtt+"_avg:"+avgrtt+"_loss:"+lossrate;
        }
    }

    /**
     * ping接口类
     */
    public interface PingListener{
        /**
         * Receives the same PingStatus instance on every call, so a listener that keeps it will
         * see later updates.
         */
        void onPingListener(PingStatus status);
        /**
         * Checked after each output line; returning true stops reading.
         */
        boolean isCancel();
    }

    /**
     * icmp of async ping method
     * @param ip ip address
     * @param listener {@link PingListener}
     */
    public static void ping(String ip, PingListener listener){
        // A count of 0 runs ping with no -c, so it keeps going until the listener cancels or the
        // output ends.
        ping(ip, 0, listener);
    }

    /**
     * icmp of async ping method
     * @param ip ip address
     * @param count loop count
     * @param listener {@link PingListener}
     */
    public static void ping(final String ip, final int count, final PingListener listener){
        new Thread() {
            @Override
            public void run() {
                super.run();
                pingTarget(ip, count, listener);
            }
        }.start();
    }

    /**
     * 执行ping命令
     * @return PingStatus
     */
    public static PingStatus pingTarget(String target, int icmp_seq, PingListener listener) {
        PingStatus status = new PingStatus();
        status.ipAddress = target;
        Process process = null;
        BufferedReader reader = null;
        try {
            String command = icmp_seq > 0 ?
                    String.format("ping  -c %d %s", icmp_seq, target) :
                    String.format("ping %s", target);
            process = Runtime.getRuntime().exec(command);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String result;
            int icmpIndex;
            while ((result = reader.readLine()) != null) {
                status.result = result.toString();
                // icmp_seq 填充
                icmpIndex = result.indexOf("seq=");
                if (icmpIndex > 0) {
                    try {
                        // A line that fails to parse is printed and skipped for the statistics,
                        // but the listener is still called for it.
                        status.icmp_seq = Integer.parseInt(result.substring(icmpIndex + 4, result.indexOf("ttl=")).trim());
                        icmpIndex = result.indexOf("time=");
                        int mindex = result.indexOf("ms");
                        if (icmpIndex > 0) {
                            status.icmp_recv ++;
                            status.time = Double.parseDouble(result.substring(icmpIndex + 5, mindex).trim());
                            status.total += status.time;
                            // A minrtt of 0 means no time has been recorded yet. For example,
                            // times 5, 3 and 8 give a minimum of 3 and a maximum of 8.
                            if (status.minrtt == 0) {
                                status.minrtt = status.maxrtt = status.time;
                            } else if (status.time < status.minrtt) {
                                status.minrtt = status.time;
                            } else if (status.time > status.maxrtt) {
                                status.maxrtt = status.time;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (listener != null) {
                    listener.onPingListener(status);
                    if (listener.isCancel()) {
                        break;
                    }
                }
            }
            // When no seq value was parsed, the requested count is used as the number sent.
            if (icmp_seq > 0 && status.icmp_seq == 0)
                status.icmp_seq = icmp_seq;
            if (status.minrtt > 0) {
                status.status = ICMP_UP;
                // icmp_recv is at least 1 here, because minrtt is only set after a time has been
                // parsed.
                double avg = status.total / status.icmp_recv;
                status.avgrtt = WifiHelper.format2Point(avg);
                // For example, a last seq of 10 with 8 replies gives 8/10 = 0.8 and a loss of
                // about 100 × 0.2 = 20. When every sequence replied, lossrate stays 0.
                if (status.icmp_seq > status.icmp_recv) {
                    float temp = 1.0f * status.icmp_recv / status.icmp_seq;
                    status.lossrate= WifiHelper.format2Point(100.0f * (1 - temp));
                }
            } else {
                // No timed reply at all counts as full loss.
                status.lossrate = 100;
                status.status = ICMP_DOWN;
            }
            if (listener != null) {
                status.finish = true;
                listener.onPingListener(status);
            }
        } catch (Exception e){
            e.printStackTrace();
            status.status = ICMP_DOWN;
        } finally {
            try {
                if (reader != null) reader.close();
                if (process != null) {
                    // destroy stops a ping that is still running, for example after a cancel, so
                    // waitFor does not wait on a ping with no count.
                    process.destroy();
                    process.waitFor();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return status;
    }

}
