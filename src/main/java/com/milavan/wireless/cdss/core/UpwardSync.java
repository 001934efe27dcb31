/*
 * Builds protocol requests for topics and sends them as UTF-8 bytes through the channel from
 * ChannelContainer, keeping topic state in SequenceManager and SyncController. init registers the
 * topics for the current user, sends one init request for topics that need it and a sequence
 * request for the rest. sync sends a data pull for topics whose local sequence lags the stored
 * remote one, marking them in SyncController first. uninit sends its request and then deletes
 * local state, while the request methods send upward data, the row form saving it through
 * UpwardRequestManager first. The topic-array entry points do nothing unless CDSSContext.group is
 * set.
 */
package com.milavan.wireless.cdss.core;

import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.channel.ChannelContainer;
import com.milavan.wireless.cdss.core.enums.DataSyncMethod;
import com.milavan.wireless.cdss.core.persistence.UpwardRequestManager;
import com.milavan.wireless.cdss.data.DataRowDO;
import com.milavan.wireless.cdss.data.SyncTopic;
import com.milavan.wireless.cdss.data.UpwardRequestDO;
import com.milavan.wireless.cdss.utils.DoradoLogger;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UpwardSync {
    private static final String TAG = UpwardSync.class.getSimpleName();

    private UpwardSync() {
    }

    /**
     * Example: topics ("a","b") where only "a" needs init sends an init request for "a" and a
     * sequence request for "b". An exception at any step is logged and stops the steps after it.
     */
    public static void init(String... topics) {
        if (!checkParams(topics)) {
            return;
        }
        try {
            DoradoLogger.d("INIT", "<1> start init  topic list :{} ", Arrays.asList(topics));
            SequenceManager.saveAllTopics(topics);
            String[] needInitTopics = SequenceManager.getInitTopic(topics);
            DoradoLogger.d("INIT", "<2> get real need init topics ", Arrays.asList(needInitTopics));
            doInit(needInitTopics);
            // The unfiltered need-init list is excluded here, so a topic that doInit dropped
            // because SyncController lists it gets no sequence request either.
            syncSequence(needInitTopics, topics);
        } catch (Exception e) {
            DoradoLogger.e(TAG, "UpwardSync.init fail", e);
        }
    }

    /**
     * Topics already listed in SyncController are left out of the request. The channel is still
     * handed the full topic array passed to doInit.
     */
    private static void doInit(String... topics) {
        String[] filteredTopics = SyncController.filterTopics(topics);
        if (null != filteredTopics && filteredTopics.length > 0) {
            String request = ProcotolBuilder.buildInitRequest(filteredTopics);
            DoradoLogger.d("INIT", " <3> send init request for topic ", Arrays.asList(filteredTopics));
            send(request, "init", topics);
        }
    }

    /**
     * The request is sent before local cleanup, so if building or sending throws, the topic state
     * stays. After that the topic leaves the SyncController list, loses its sequence record and is
     * removed from the user's topic list.
     */
    public static void uninit(String... topics) {
        if (!checkParams(topics)) {
            return;
        }
        try {
            String request = ProcotolBuilder.buildUninitRequest(topics);
            send(request, "uninit", topics);
            SyncController.removeTopics(topics);
            SequenceManager.clearTopics(topics);
            SequenceManager.removeFromAllTopics(topics);
        } catch (Exception e) {
            DoradoLogger.e("UpwardSync", "UpwardSync.init fail", e);
        }
    }


    /**
     * Sends a sequence request for the topics not in needInitTopics. Example: topics ["a","b","c"]
     * and need-init ["a"] syncs ["b","c"].
     */
    private static void syncSequence(String[] needInitTopics, String[] topics) {
        List<String> needInitTopicsList = new ArrayList<String>(Arrays.asList(needInitTopics));
        List<String> syncTopics = new ArrayList<String>();

        for (int i = 0; i < topics.length; i++) {
            if (!needInitTopicsList.contains(topics[i])) {
                syncTopics.add(topics[i]);
            }
        }
        DoradoLogger.d("SYNC_SEQUENCE", "Start sync Sequence {}, needInitTopicsList {}", syncTopics, needInitTopicsList);
        syncSequence(syncTopics.toArray(new String[syncTopics.size()]));
    }


    public static void syncSequence(String... topics) {
        if (!checkParams(topics)) {
            return;
        }
        try {
            // The force variant gives every topic an entry, using its local sequence or "0"
            // whatever the remote sequence is; topics listed in SyncController are then dropped.
            List<SyncTopic> syncTopics = SequenceManager.getForceSyncTopicSequence(topics);
            syncTopics = SyncController.filterTopics(syncTopics);
            DoradoLogger.d("SYNC_SEQUENCE", "Topics {} move syncing sequence topics get  {}", topics, syncTopics);
            if (null == syncTopics || syncTopics.size() == 0) {
                return;
            }

            String reqContent = ProcotolBuilder.buildSyncRequest(3, syncTopics);
            DoradoLogger.d("SYNC_SEQUENCE","start send syncSequence request {}", reqContent);
            send(reqContent, "sequence", topics);
        } catch (Exception e) {
            DoradoLogger.e(TAG, String.format(Locale.getDefault(), "syncSequence %s exception", Arrays.toString(topics)), e);
        }
    }


    /**
     * Only topics with a stored remote sequence ahead of the local one are pulled. Their names go
     * into SyncController before the send, so later init and sequence calls skip them; if the send
     * throws they stay listed.
     */
    static void sync(String... topics) {
        if (!checkParams(topics)) {
            return;
        }
        try {
            List<SyncTopic> syncTopics = SequenceManager.getSyncTopicSequence(topics);
            syncTopics = SyncController.filterTopics(syncTopics);
            if (null == syncTopics || syncTopics.size() == 0) {
                return;
            }
            List<String> syncTopicNameList = new ArrayList<>();
            for (int i = 0; i < syncTopics.size(); i++) {
                syncTopicNameList.add(syncTopics.get(i).topic);
            }
            SyncController.addTopics(syncTopicNameList.toArray(new String[0]));
            String reqContent = ProcotolBuilder.buildSyncRequest(2, syncTopics);
            DoradoLogger.d("DATA", "<1> send request for pull data  reqContent: {}", reqContent);
            send(reqContent, "data", topics);
        } catch (Exception e) {
            DoradoLogger.e(TAG, String.format(Locale.getDefault(), "Sync %s exception", Arrays.toString(topics)), e);
        }
    }

    public static void request(String topic, List<DataRowDO> rows, String sendType) {
        if (!checkParams(topic, rows)) {
            DoradoLogger.w("UpwardSync", "UpwardSync.request checkParams fail, topic=" + topic + ", data=" + rows);
            return;
        }
        try {
            // Rows are persisted first, and the returned map is what buildRequest turns into the
            // request.
            Map<UpwardRequestDO, String> requestArray = UpwardRequestManager.getInstance().saveUpwardRequest(topic, rows);
            String reqContent = ProcotolBuilder.buildRequest(topic, requestArray);
            send(reqContent, sendType, topic);
        } catch (Exception e) {
            DoradoLogger.e("UpwardSync", "UpwardSync.request fail ", e);
        }
    }

    /**
     * Each stored request is paired with its localId. A build or send failure for one topic is
     * ignored and the loop goes on to the next. Unlike the topic-array entry points, this does not
     * check CDSSContext.group.
     */
    public static void sendWaitUpwardRequestFromDB() {
        Map<String, List<UpwardRequestDO>> topics = UpwardRequestManager.getInstance().getWaitUpwardRequest();
        for (Map.Entry<String, List<UpwardRequestDO>> entry : topics.entrySet()) {
            String topic = entry.getKey();
            List<UpwardRequestDO> requests = entry.getValue();
            Map<UpwardRequestDO, String> pairs = new HashMap<>();
            for (UpwardRequestDO request : requests) {
                pairs.put(request, request.localId);
            }
            try {
                String reqContent = ProcotolBuilder.buildRequest(topic, pairs);
                send(reqContent, "upward", topic);
            } catch (Exception e) {
                //ignore
            }
        }
    }

    public static void request(String topic, String content, String sendType) {
        if (!checkParams(topic, content)) {
            return;
        }
        try {
            String reqContent = ProcotolBuilder.buildRequest(topic, content);
            send(reqContent, sendType, topic);
        } catch (Exception e) {
            DoradoLogger.e("UpwardSync", "UpwardSync.request fail ", e);
        }
    }

    private static void send(String data, String sendType, String... topics) {
        // UTF-8 is named so the bytes do not depend on the platform default charset.
        ChannelContainer.getChannel().sendData(data.getBytes(Charset.forName("UTF-8")), sendType, topics);
    }

    /**
     * False for an empty topic, a null or empty list, any null row, a row with null data, or a
     * method that DataSyncMethod.get returns null for.
     */
    private static boolean checkParams(String topic, List<DataRowDO> data) {
        if (topic == null || topic.length() == 0) {
            return false;
        }
        if (data == null || data.isEmpty()) {
            return false;
        }
        for (DataRowDO row : data) {
            if (row == null) {
                return false;
            }
            if (row.data == null) {
                return false;
            }
            if (DataSyncMethod.get(row.method) == null) {
                return false;
            }
        }
        return true;
    }

    private static boolean checkParams(String topic, String content) {
        if (topic == null || topic.length() == 0) {
            return false;
        }
        if (content == null || content.length() == 0) {
            return false;
        }

        return true;
    }

    /**
     * Besides requiring a non-empty array, this requires CDSSContext.group to be set; single null
     * entries are not checked.
     */
    private static boolean checkParams(String[] topics) {
        if (topics == null || topics.length == 0) {
            return false;
        }
        if (TextUtils.isEmpty(CDSSContext.group)) {
            return false;
        }
        return true;
    }
}
