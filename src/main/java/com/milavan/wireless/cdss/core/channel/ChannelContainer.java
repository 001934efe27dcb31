package com.milavan.wireless.cdss.core.channel;

import com.milavan.wireless.cdss.core.listener.ChannelResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds the channel and the response listeners per topic. A listener added before a request is
 * tied to that request's id; it hears only that request's result and is dropped after it.
 */
public class ChannelContainer {

    private static Channel channel;

    private static final Map<String, List<Entry>> listeners = new HashMap<>();

    private static class Entry {
        final ChannelResponseListener listener;
        String requestId;

        Entry(ChannelResponseListener listener) {
            this.listener = listener;
        }
    }

    public static void setChannel(Channel c) {
        channel = c;
    }

    public static Channel getChannel() {
        return channel;
    }

    public static synchronized void addChannelResponseListener(String topic, ChannelResponseListener listener) {
        if (topic == null || listener == null) {
            return;
        }
        List<Entry> list = listeners.get(topic);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(topic, list);
        }
        list.add(new Entry(listener));
    }

    /**
     * Ties the listeners of the topic that wait for a request to the id of the request now sent.
     */
    public static synchronized void bindRequestId(String topic, String requestId) {
        List<Entry> list = listeners.get(topic);
        if (list == null) {
            return;
        }
        for (Entry entry : list) {
            if (entry.requestId == null) {
                entry.requestId = requestId;
            }
        }
    }

    /**
     * A listener that hands a result to the topic's listeners tied to its request id; null when
     * the topic has none.
     */
    public static synchronized ChannelResponseListener getChannelResponseListener(final String topic) {
        if (!listeners.containsKey(topic) || listeners.get(topic).isEmpty()) {
            return null;
        }
        return new ChannelResponseListener() {
            @Override
            public void onSuccess(String t, String requestId, String data) {
                for (ChannelResponseListener l : take(topic, requestId)) {
                    l.onSuccess(t, requestId, data);
                }
            }

            @Override
            public void onFail(String t, String errCode, String requestId, String data) {
                for (ChannelResponseListener l : take(topic, requestId)) {
                    l.onFail(t, errCode, requestId, data);
                }
            }
        };
    }

    private static synchronized List<ChannelResponseListener> take(String topic, String requestId) {
        List<ChannelResponseListener> matched = new ArrayList<>();
        List<Entry> list = listeners.get(topic);
        if (list == null || requestId == null) {
            return matched;
        }
        Iterator<Entry> it = list.iterator();
        while (it.hasNext()) {
            Entry entry = it.next();
            if (requestId.equals(entry.requestId)) {
                matched.add(entry.listener);
                it.remove();
            }
        }
        return matched;
    }
}
