/*
 * Routes frames pushed down from the server. update asks ProcotolParser whether a string is a data
 * or control frame, drops anything whose protocol is not "csp", then dispatches by response or
 * command type. Sequence pushes split topics into those needing schema database setup and those
 * that don't, then save remote sequences and request sync. Data pushes save local sequences, hand
 * rows to the DB sync processor and notify the registered CallBack. Control frames re-initialise
 * topics through UpwardSync. All state is static and shared: one CallBack and one
 * UpwardCallbackHandler, so listeners registered after a frame arrives miss it.
 */
package com.milavan.wireless.cdss.core;

import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.facade.UpwardCallback;
import com.milavan.wireless.cdss.core.facade.UpwardCallbackHandler;
import com.milavan.wireless.cdss.core.persistence.UpwardRequestManager;
import com.milavan.wireless.cdss.data.Command;
import com.milavan.wireless.cdss.data.DataResponse;
import com.milavan.wireless.cdss.data.ReinitCommand;
import com.milavan.wireless.cdss.data.Response;
import com.milavan.wireless.cdss.data.SequenceResponse;
import com.milavan.wireless.cdss.data.SyncTopic;
import com.milavan.wireless.cdss.data.UpdateInfoDO;
import com.milavan.wireless.cdss.data.UpwardRequestResponse;
import com.milavan.wireless.cdss.db.SchemaContext;
import com.milavan.wireless.cdss.db.SchemaInitializer;
import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.monitor.alarm.AlarmType;
import com.milavan.wireless.cdss.utils.DoradoLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DownwardSync {

    private static final String TAG = "DownwardSync";

    /**
     * Single listener for data updates and clear commands. While it is null those notifications
     * are skipped; a later setCallBack replaces the earlier listener.
     */
    private static CallBack mCallBack;

    /**
     * Collects upward callbacks: setUpwardCallback adds to it instead of replacing, and every
     * parsed upward response is handed to it.
     */
    private static UpwardCallbackHandler upwardCallbackHandler = new UpwardCallbackHandler();

    public static void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Entry point for a raw pushed string. Empty input, unparseable JSON, or a content object with
     * neither response_type nor command_type is dropped without any notification.
     */
    public static void update(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        FrameType frameType = ProcotolParser.parseFrameType(data);
        if (frameType == null) {
            return;
        }
        DoradoLogger.d(TAG, "Data frame type is " + frameType.name);
        if (frameType == FrameType.DATA_FRAME) {
            processDataFrame(data);
        } else if (frameType == FrameType.CONTROL_FRAME) {
            processControlFrame(data);
        }
    }

    private static void processDataFrame(String data) {
        Response response = Response.parse(data);
        if (response == null) {
            return;
        }

        if (!"csp".equals(response.protocol)) {
            return;
        }

        // A login response is accepted only when its user id matches the current CDSSContext user;
        // otherwise the whole frame is ignored.
        if (response.isLoginResponse() && !response.userId.equals(CDSSContext.userId)) {
            return;
        }

        // 1: sequence push，2：用户数据推送，3：数据上行之后
        switch (response.responseType) {
            case 1:
                handleSequenceUpdate(data);
                break;
            case 2:
                handleDataUpdate(data);
                break;
            case 3:
                handleUpwardRequestResonse(data);
                break;
            default:
                break;
        }
    }

    public static void setUpwardCallback(UpwardCallback callback) {
        if (upwardCallbackHandler != null) {
            upwardCallbackHandler.addUpwardCallback(callback);
        }
    }

    /**
     * Listeners are told first, then UpwardRequestManager records the success. A response that
     * fails to parse reaches neither.
     */
    private static void handleUpwardRequestResonse(String data) {
        UpwardRequestResponse response = ProcotolParser.parseUpwardRequestResponse(data);
        if (response != null) {
            if (upwardCallbackHandler != null) {
                upwardCallbackHandler.handlerUpwardCallback(response);
            }

            UpwardRequestManager.getInstance().upwardRequestSuccess(response);
        }
    }

    /**
     * A sequence push lists topics with their server sequences. Both handlers get the full list
     * and each selects by whether dbInfo is empty, so each topic is handled by exactly one of
     * them.
     */
    private static void handleSequenceUpdate(String data) {
        SequenceResponse response = SequenceResponse.parse(data);
        if (response == null) {
            return;
        }

        List<SyncTopic> syncTopicList = response.data;

        DoradoLogger.d("INIT","<5> handle sequence update push!");

        if (syncTopicList == null || syncTopicList.size() <= 0) {
            return;
        }


        handleDBTopic(syncTopicList);
        handleNoDBTopic(syncTopicList);
    }

    /**
     * 需要刷db
     *
     * @param allTopics
     */

    private static void handleDBTopic(List<SyncTopic> allTopics) {
        if (allTopics == null || allTopics.isEmpty()) {
            return;
        }
        //需要刷db
        List<SyncTopic> dbTopics = new ArrayList<>();
        for (SyncTopic syncTopic : allTopics) {
            if (!TextUtils.isEmpty(syncTopic.dbInfo)) {
                DoradoLogger.d("INIT", "<6> handle db init schema event! topic {}", syncTopic.topic);
                dbTopics.add(syncTopic);
            }
        }
        // Topics with dbInfo need their schema tables first. Remote sequences are saved and sync
        // is requested only in initSuccess, so a topic whose tables fail to create is never synced
        // from here.
        SchemaContext.getInstance().schemaInitializer.initSchemaDB(dbTopics, new SchemaInitializer.InitDBCallback() {
            @Override
            public void initSuccess(List<SyncTopic> topics) {
                if (topics == null || topics.isEmpty()) {
                    return;
                }
                // The remote sequence is stored before the same topics are removed from
                // SyncController and synced upward.
                SequenceManager.saveRemoteTopicSequence(topics);

                String[] topicArr = new String[topics.size()];
                for (int i = 0; i < topics.size(); i++) {
                    SyncTopic syncTopic = topics.get(i);
                    topicArr[i] = syncTopic.topic;
                    DoradoLogger.d("INIT", "<7> db init success, topic {}", syncTopic.topic);
                }
                SyncController.removeTopics(topicArr);
                UpwardSync.sync(topicArr);

            }

            @Override
            public void initFail(List<SyncTopic> topic) {
                if (topic == null || topic.isEmpty()) {
                    return;
                }
                // A failed table creation raises an alarm, then the topics' sequences are cleared
                // and they are dropped from SequenceManager's topic set and SyncController. Unlike
                // initSuccess, no UpwardSync.sync follows.
                AlarmMonitor.addFailTrack(AlarmType.db_create_table_error, "db", "db fail topics  {}", topic);
                String[] topicArr = new String[topic.size()];
                for (int i = 0; i < topic.size(); i++) {
                    SyncTopic syncTopic = topic.get(i);
                    topicArr[i] = syncTopic.topic;
                    DoradoLogger.d("INIT", "<7> db init fail, topic {}", syncTopic.topic);
                }

                SequenceManager.clearTopics(topicArr);
                //已经received的热点都需要回退一下
                SequenceManager.removeFromAllTopics(topicArr);
                SyncController.removeTopics(topicArr);
            }
        });
    }

    private static void handleNoDBTopic(List<SyncTopic> allTopics) {
        if (allTopics == null || allTopics.isEmpty()) {
            return;
        }
        //不需要刷db
        String[] initTopicArr = new String[allTopics.size()];
        List<SyncTopic> noDBTopics = new ArrayList<>();
        for (int i = 0; i < allTopics.size(); i++) {
            if (TextUtils.isEmpty(allTopics.get(i).dbInfo)) {
                initTopicArr[i] = allTopics.get(i).topic;
                DoradoLogger.d("INIT", "<6> handle no db do nothing  topic:{}", initTopicArr[i]);
                noDBTopics.add(allTopics.get(i));
            }
        }

        // Topics without dbInfo need no table work, so their remote sequence is saved and sync is
        // requested immediately.
        SequenceManager.saveRemoteTopicSequence(noDBTopics);
        SyncController.removeTopics(initTopicArr);
        UpwardSync.sync(initTopicArr);

    }


    /**
     * Order is fixed: local sequences are saved first, then rows go to the DB sync processor, then
     * onDataUpdate runs. The per-topic isDataSyncFinish check comes only after the new local
     * sequence is stored.
     */
    private static void handleDataUpdate(String data) {
        DataResponse dataResponse = DataResponse.parse(data);
        if (dataResponse == null) {
            return;
        }

        List<UpdateInfoDO> updates = dataResponse.data;
        if (updates == null || updates.size() <= 0) {
            return;
        }

        // Each update becomes a SyncTopic carrying only topic and sequence. For example, updates
        // a(seq 5) and b(seq 9) give the list [a:5, b:9] and the topics array [a, b].
        List<SyncTopic> syncTopicList = new ArrayList<SyncTopic>();
        String[] topics = new String[updates.size()];
        for (int i = 0; i < updates.size(); i++) {
            UpdateInfoDO updateInfoDO = updates.get(i);
            SyncTopic syncTopic = new SyncTopic();
            syncTopic.topic = updateInfoDO.topic;
            syncTopic.sequence = updateInfoDO.sequence;
            syncTopicList.add(syncTopic);
            topics[i] = updateInfoDO.topic;
        }

        DoradoLogger.d("DATA", "<3> handle data update push!",Arrays.asList(topics));

        SequenceManager.saveLocalTopicSequence(syncTopicList);

        SchemaContext.getInstance().dbSyncProcessor.handleDataSync(updates);

        if (mCallBack != null) {
            mCallBack.onDataUpdate(updates);
        }

        for (UpdateInfoDO updateInfoDO : updates) {
            // The check runs once per update entry, so a topic that appears twice in one push can
            // be reported finished twice. Entries with an empty topic are skipped.
            if (!TextUtils.isEmpty(updateInfoDO.topic) && SequenceManager.isDataSyncFinish(updateInfoDO.topic)) {
                if (mCallBack != null) {
                    mCallBack.onDataSyncFinish(updateInfoDO.topic);
                }
            }
        }

        // The pushed topics are cleared from SyncController before upward sync is requested again
        // for them.
        SyncController.removeTopics(topics);

        UpwardSync.sync(topics);
    }


    /**
     * Control frames pass the same csp check. Command type 1 re-initialises every known topic,
     * type 2 clears data and then re-initialises, and any other type is only logged.
     */
    private static void processControlFrame(String data) {
        Command command = ProcotolParser.parseCommand(data);
        if (command == null) {
            return;
        }

        if (!"csp".equals(command.protocol)) {
            return;
        }
        switch (command.commandType) {
            case 1:
                handleUpdateCommand(command);
                break;
            case 2:
                handleReinitCommand(data);
                break;
            default:
                DoradoLogger.w(TAG, "DownwardSync.processControlFrame e, commandType cannot match, commandType=" + command.commandType);
                break;
        }
    }

    /**
     * The command's own fields are not read; every topic known to SequenceManager is sent to
     * UpwardSync.init.
     */
    private static void handleUpdateCommand(Command command) {
        List<String> topics = SequenceManager.getAllTopics();
        UpwardSync.init(topics.toArray(new String[topics.size()]));
    }

    private static void handleReinitCommand(String data) {
        ReinitCommand command = ProcotolParser.parseReinitCommand(data);
        if (command == null) {
            return;
        }

        // An empty topic list in the command stands for every topic SequenceManager knows.
        List<String> topics = command.topics;
        if (topics.isEmpty()) {
            topics = SequenceManager.getAllTopics();
        }

        if (mCallBack != null) {
            for (String topic : topics) {
                // A false return triggers one retry; the retry's result is ignored and the loop
                // moves on to the next topic.
                boolean ret = mCallBack.onClearDataCommand(topic);

                // 数据清理失败，重试一次
                if (!ret) {
                    mCallBack.onClearDataCommand(topic);
                }
            }
        }

        // SequenceManager.clear takes no topic list, so it runs regardless of which topics the
        // command named. It runs after listeners have cleared data and before init is sent.
        SequenceManager.clear();

        // 初始化topic
        UpwardSync.init(topics.toArray(new String[topics.size()]));
    }

    /**
     * Listener contract: onDataUpdate receives each pushed batch, onDataSyncFinish receives a
     * topic that SequenceManager reports finished, and onClearDataCommand clears one topic's data
     * and returns whether it worked.
     */
    public interface CallBack {
        void onDataUpdate(List<UpdateInfoDO> updates);

        void onDataSyncFinish(String topic);

        boolean onClearDataCommand(String topic);
    }

    /**
     * Not instantiable; all members are static.
     */
    private DownwardSync() {
    }
}
