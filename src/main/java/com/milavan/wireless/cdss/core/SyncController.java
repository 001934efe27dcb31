/*
 * Tracks, in one process-wide list, the topic names that UpwardSync.sync has sent a data request
 * for, and filters those names out of later requests. init and the sequence sync use the two
 * filterTopics methods to skip listed topics. uninit removes them through removeTopics. addTopics
 * never adds a name twice.
 */
package com.milavan.wireless.cdss.core;

import com.milavan.wireless.cdss.data.SyncTopic;
import com.milavan.wireless.cdss.utils.DoradoLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SyncController {
    private static final String TAG = SyncController.class.getSimpleName();

    /**
     * synchronizedList makes each single call atomic. addTopics and removeTopics also hold its
     * lock, so their check-then-change steps are atomic, while the filters call contains without
     * holding it across the loop.
     */
    private static List<String> mTopics = Collections.synchronizedList(new ArrayList<String>());

    private SyncController() {
    }

    public static void addTopics(String... topics) {
        if (topics != null && topics.length > 0) {
            synchronized (mTopics) {
                DoradoLogger.d(TAG, "Add topics: " + Arrays.toString(topics));
                for (int i = 0; i < topics.length; i++) {
                    if (!mTopics.contains(topics[i])) {
                        mTopics.add(topics[i]);
                    }
                }
            }
        }
    }

    /**
     * remove(Object) drops one occurrence, which is enough because addTopics keeps names unique.
     */
    public static void removeTopics(String... topics) {
        if (topics != null && topics.length > 0) {
            synchronized (mTopics) {
                DoradoLogger.d(TAG, "Remove topics: " + Arrays.toString(topics));
                for (int i = 0; i < topics.length; i++) {
                    if (mTopics.contains(topics[i])) {
                        mTopics.remove(topics[i]);
                    }
                }
            }
        }
    }

    /**
     * Returns a new array of the names not in the list, in input order. Example: list ["a"] and
     * input ("a","b") gives ["b"]. Null or empty input gives an empty array.
     */
    public static String[] filterTopics(String... topics) {
        List<String> ret = new ArrayList<String>();
        if (topics != null && topics.length > 0) {
            for (int i = 0; i < topics.length; i++) {
                if (!mTopics.contains(topics[i])) {
                    ret.add(topics[i]);
                }
            }
        }
        return ret.toArray(new String[0]);
    }

    /**
     * Changes the given list in place through its iterator and returns that same list, so the list
     * must support removal. Null or empty input is returned unchanged.
     */
    public static List<SyncTopic> filterTopics(List<SyncTopic> syncTopics) {
        if (syncTopics != null && syncTopics.size() > 0) {
            for (Iterator<SyncTopic> it = syncTopics.iterator(); it.hasNext(); ) {
                SyncTopic topic = it.next();
                if (mTopics.contains(topic.topic)) {
                    it.remove();
                }
            }
        }
        return syncTopics;
    }
}
