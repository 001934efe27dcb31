package com.milavan.wireless.cdss;

import com.milavan.wireless.cdss.core.UpwardSync;
import com.milavan.wireless.cdss.core.channel.Channel;
import com.milavan.wireless.cdss.core.channel.ChannelContainer;
import com.milavan.wireless.cdss.core.listener.ChannelResponseListener;
import com.milavan.wireless.cdss.utils.DoradoLogger;
import com.milavan.wireless.cdss.utils.LogAdapter;

/**
 * Host-facing entry of the sync SDK: channel, log and monitor hooks, and raw requests.
 */
public class CDSS {

    /**
     * Told of every failure alarm and failed ack.
     */
    public interface MonitorListener {
        void onFailed(String topic, String code, String message);
    }

    private static LogAdapter logAdapter;

    private static MonitorListener monitorListener;

    private CDSS() {
    }

    public static void openDebugMode() {
        DoradoLogger.setPrintLog(true);
    }

    public static void setChannel(Channel channel) {
        ChannelContainer.setChannel(channel);
    }

    public static void setLogAdapter(LogAdapter adapter) {
        logAdapter = adapter;
    }

    public static LogAdapter getLogAdapter() {
        return logAdapter;
    }

    public static void setMonitorListener(MonitorListener listener) {
        monitorListener = listener;
    }

    public static MonitorListener getMonitorListener() {
        return monitorListener;
    }

    /**
     * The listener hears the result of the next request sent on this topic.
     */
    public static void addChannelResponseListener(String topic, ChannelResponseListener listener) {
        ChannelContainer.addChannelResponseListener(topic, listener);
    }

    /**
     * Sends content on the topic; listeners added for the topic before hear the result under rid.
     */
    public static void request(String topic, String content, String rid) {
        ChannelContainer.bindRequestId(topic, rid);
        UpwardSync.request(topic, content, rid);
    }
}
