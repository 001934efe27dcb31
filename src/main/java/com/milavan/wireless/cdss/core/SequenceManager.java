/*
 * Keeps the sync bookkeeping for topics in one private SharedPreferences file. Each topic name is
 * itself a key whose value is a JSON object holding the topic, its local and remote sequence and a
 * version. Separate keys hold JSON arrays of topic names: one for no-login topics and one per
 * user, built from "allTopics_" plus the current user id. saveRemoteTopicSequence and
 * saveLocalTopicSequence write the two sequences, and the getters compare them to choose topics
 * for an init, an incremental pull or a forced sequence sync. All access goes through one lazily
 * created instance; if it was built with no app context, reads return empty and writes do nothing.
 */
package com.milavan.wireless.cdss.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.data.SyncTopic;
import com.milavan.wireless.cdss.db.SchemaContext;
import com.milavan.wireless.cdss.utils.DoradoLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SequenceManager {
    private static final String TAG = SequenceManager.class.getSimpleName();
    private static final String SHARED_PRE_NAME = "milavan_cdss.pre";
    public static final String LOCAL_SEQUENCE = "localSequence";
    public static final String REMOTE_SEQUENCE = "remoteSequence";
    public static final String KEY_NO_LOGIN_TOPICS = "noLoginTopics";
    public static final String KEY_ALL_TOPICS = "allTopics";
    public static final String KEY_APP_VERSION = "appVersion";
    public static final String TOPIC_VERSION = "version";

    /**
     * Null when CDSSContext.appContext was null at construction; because the instance is created
     * once, it then stays null for that instance's life.
     */
    private SharedPreferences mSharedPre = null;

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private volatile static SequenceManager instance = null;

    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both saw null from each creating an instance.
     */
    public static SequenceManager getInstance() {
        if (null == instance) {
            synchronized (SequenceManager.class) {
                if (null == instance) {
                    instance = new SequenceManager();
                }
            }
        }
        return instance;
    }

    /**
     * The preferences are opened only here, so an app context set after the first getInstance call
     * is never picked up.
     */
    private SequenceManager() {
        if (CDSSContext.appContext != null) {
            mSharedPre = CDSSContext.appContext.getSharedPreferences(SHARED_PRE_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * Stored under its own key in the same file, so clear() wipes it together with all topic data.
     */
    public static synchronized void saveAppVersion(String version) {
        SequenceManager.getInstance().saveSharedPre(KEY_APP_VERSION, version);
    }

    /**
     * Returns "" when nothing was saved or the preferences are unavailable.
     */
    public static synchronized String getAppVersion() {
        return SequenceManager.getInstance().getSharedPre(KEY_APP_VERSION);
    }

    /**
     * 保存当前用户的topic
     */
    public static synchronized void saveAllTopics(String... topics) {
        // Merges into the list of the user currently in CDSSContext.userId; see saveTopics for the
        // merge rule.
        saveTopics(createNeedLoginTopicKey(), topics);
    }

    public static synchronized void registerNoLoginTopics(String... topics) {
        saveTopics(KEY_NO_LOGIN_TOPICS, topics);
    }

    public static synchronized List<String> getAllNoLoginTopics() {
        return getTopics(KEY_NO_LOGIN_TOPICS);
    }

    /**
     * 获取所有topic
     */
    public static synchronized List<String> getAllTopics() {
        String userId = CDSSContext.userId;
        // The key is built from CDSSContext.userId at call time, so after a user change this reads
        // a different list. It is empty when nothing is stored.
        return getTopics(createNeedLoginTopicKey());
    }

    /**
     * An empty or null user id is only logged. It is still appended, giving "allTopics_" or
     * "allTopics_null", so such calls share one list.
     */
    private static String createNeedLoginTopicKey() {
        StringBuffer sb = new StringBuffer(KEY_ALL_TOPICS).append("_");
        if (TextUtils.isEmpty(CDSSContext.userId)) {
            DoradoLogger.w("ERROR", "CDSSContext.userId is null");
        }
        sb.append(CDSSContext.userId);
        return sb.toString();
    }

    /**
     * Locks the class object, the same lock the static synchronized methods use, so this read,
     * modify and write cannot interleave with them. List.remove(Object) drops only the first match
     * of each name.
     */
    public static void removeFromAllTopics(String... topics) {
        synchronized (SequenceManager.class) {
            List<String> allTopics = getAllTopics();
            for (String topic : topics) {
                allTopics.remove(topic);
            }
            try {
                JSONArray array = new JSONArray();
                for (String topic : allTopics) {
                    array.put(topic);
                }
                SequenceManager.getInstance().saveSharedPre(createNeedLoginTopicKey(), array.toString());
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * Any failure returns a new empty list: a missing key reads as "", which JSONArray rejects,
     * and malformed JSON throws too. The result is always a fresh list, so removeFromAllTopics and
     * unbindUser can change it freely.
     */
    private synchronized static List<String> getTopics(String key) {
        try {
            String info = SequenceManager.getInstance().getSharedPre(key);
            List<String> topics = new ArrayList<String>();
            JSONArray array = new JSONArray(info);
            for (int i = 0; i < array.length(); i++) {
                topics.add(array.getString(i));
            }
            return topics;
        } catch (Exception e) {
            // ignore
        }
        return new ArrayList<String>();
    }

    /**
     * Merges and never removes. Stored names keep their order and new names are appended. Example:
     * stored ["a","b"] and a call with ("b","c") saves ["a","b","c"]. Null or empty input returns
     * without touching storage.
     */
    private static synchronized void saveTopics(String key, String... topics) {
        if (topics == null || topics.length == 0) {
            return;
        }
        try {
            DoradoLogger.d(TAG, "Start compare topic in share preferences {}", Arrays.toString(topics));
            // 获取已有的topics
            List<String> lastTopics = getTopics(key);
            // 更新topics
            JSONArray array = new JSONArray();
            for (String topic : lastTopics) {
                array.put(topic);
            }
            for (String topic : topics) {
                if (!lastTopics.contains(topic)) {
                    array.put(topic);
                }
            }
            // 保存topic
            DoradoLogger.d(TAG, "Save topics in share preferences {}", array.toString());
            SequenceManager.getInstance().saveSharedPre(key, array.toString());
        } catch (Exception e) {
            DoradoLogger.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * 获取需要拉取初始化数据的topic<br/>
     * 如果localSequence为空,需要拉取<br/>
     * 如果版本不一致,需要拉取<br/>
     */
    public static String[] getInitTopic(String... topics) {
        // A topic is returned when its record is missing or empty, or when isNeedInit says so. A
        // record that is not valid JSON throws, and that topic is left out of the result.
        if (topics == null || topics.length == 0) {
            return new String[0];
        }
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < topics.length; i++) {
            try {
                String content = SequenceManager.getInstance().getSharedPre(topics[i]);
                if (TextUtils.isEmpty(content)) {
                    list.add(topics[i]);
                    continue;
                }
                JSONObject info = new JSONObject(content);
                if (isNeedInit(topics[i], info)) {
                    list.add(topics[i]);
                }
            } catch (Exception e) {
                // ignore
            }
        }
        return list.toArray(new String[0]);
    }

    /**
     * A missing version counts as "1.0". Example: {"localSequence":"12"} with current version
     * "1.0" needs no init, but with "2.0" it does. Any record without a local sequence always
     * needs init.
     */
    private static boolean isNeedInit(String topic, JSONObject topicInfo) {
        String localSequence = topicInfo.optString(LOCAL_SEQUENCE);
        String localVersion = topicInfo.optString(TOPIC_VERSION);
        if (TextUtils.isEmpty(localVersion)) {
            localVersion = "1.0";
        }
        String currentVersion = CDSSContext.getInitReqVersionByTopic(topic);
        return (TextUtils.isEmpty(localSequence) || (!currentVersion.equals(localVersion)));
    }

    /**
     * 获取需要拉取数据的topic<br/>
     * 没有remoteSequence的topic跳过<br/>
     * 本地localSequence为空,从0开始拉取<br/>
     * 本地localSequence小于remoteSequence,从localSequence开始拉取<br/>
     */
    public static List<SyncTopic> getSyncTopicSequence(String... topics) {
        // Records without a remote sequence are skipped. Example: local "5" and remote "9" yields
        // sequence "5"; local "" and remote "9" yields "0"; local "9" and remote "9" is skipped.
        // Non-numeric sequences and records without a "topic" field throw, so those topics are
        // left out.
        if (topics == null || topics.length == 0) {
            return new ArrayList<SyncTopic>(0);
        }
        List<SyncTopic> list = new ArrayList<SyncTopic>();
        for (int i = 0; i < topics.length; i++) {
            try {
                String content = SequenceManager.getInstance().getSharedPre(topics[i]);
                if (TextUtils.isEmpty(content)) {
                    continue;
                }

                JSONObject info = new JSONObject(content);

                SyncTopic syncDate = new SyncTopic();
                // The name comes from the stored "topic" field, not the argument.
                syncDate.topic = info.getString("topic");

                String localSeq = info.optString(LOCAL_SEQUENCE);
                String remoteSeq = info.optString(REMOTE_SEQUENCE);

                if (TextUtils.isEmpty(remoteSeq)) {
                    continue;
                }

                if (TextUtils.isEmpty(localSeq)) {
                    syncDate.sequence = "0";
                } else {
                    long localSeqDigit = Long.parseLong(localSeq);
                    long remoteSeqDigit = Long.parseLong(remoteSeq);
                    // 相等或者本地localSequence较大,跳入下一次
                    if (localSeqDigit - remoteSeqDigit >= 0) {
                        continue;
                    }
                    syncDate.sequence = localSeq;
                }
                list.add(syncDate);
            } catch (Exception e) {
                // ignore
            }
        }
        return list;
    }

    /**
     * 获取需要强制拉取数据的topic<br/>
     */
    public static List<SyncTopic> getForceSyncTopicSequence(String... topics) {
        // Unlike getSyncTopicSequence, this ignores the remote sequence. It yields one entry per
        // argument topic, named by the argument, with the stored local sequence or "0" when there
        // is none. Only a record that is not valid JSON causes a topic to be dropped.
        if (topics == null || topics.length == 0) {
            return new ArrayList<SyncTopic>(0);
        }
        List<SyncTopic> list = new ArrayList<SyncTopic>();
        for (int i = 0; i < topics.length; i++) {
            try {
                SyncTopic syncDate = new SyncTopic();
                syncDate.topic = topics[i];

                String content = SequenceManager.getInstance().getSharedPre(topics[i]);
                if(!TextUtils.isEmpty(content)) {
                    JSONObject info = new JSONObject(content);
                    String localSeq = info.optString(LOCAL_SEQUENCE);
                    if (TextUtils.isEmpty(localSeq)) {
                        syncDate.sequence = "0";
                    } else {
                        syncDate.sequence = localSeq;
                    }
                } else {
                    syncDate.sequence = "0";
                }
                list.add(syncDate);
            } catch (Exception e) {
                // ignore
            }
        }
        return list;
    }


    /**
     * Updates each record in place, so an existing local sequence survives. A stored record that
     * is not valid JSON is logged and that topic is skipped; the other topics still go through.
     */
    public static synchronized void saveRemoteTopicSequence(List<SyncTopic> topics) {
        if (topics == null || topics.size() == 0)
            return;

        for (int i = 0; i < topics.size(); i++) {
            try {
                SyncTopic topic = topics.get(i);
                String content = SequenceManager.getInstance().getSharedPre(topic.topic);

                JSONObject info;
                if (TextUtils.isEmpty(content)) {
                    info = new JSONObject();
                } else {
                    info = new JSONObject(content);
                }
                info.put("topic", topic.topic);
                info.put(REMOTE_SEQUENCE, topic.sequence);
                // Refreshing the version here means a later getInitTopic sees matching versions
                // for this topic.
                info.put(TOPIC_VERSION, CDSSContext.getInitReqVersionByTopic(topic.topic));

                String info_str = info.toString();

                SequenceManager.getInstance().saveSharedPre(topic.topic, info_str);

                DoradoLogger.d(TAG, "Save remote topic sequence, Info: " + info_str);
            } catch (JSONException e) {
                DoradoLogger.e(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * The counterpart of saveRemoteTopicSequence: it writes the local sequence and keeps the
     * remote one. JSON errors skip the topic silently. Once local equals remote, isDataSyncFinish
     * returns true and getSyncTopicSequence skips the topic.
     */
    public static synchronized void saveLocalTopicSequence(List<SyncTopic> topics) {
        if (topics == null || topics.size() == 0)
            return;

        for (int i = 0; i < topics.size(); i++) {
            try {
                SyncTopic topic = topics.get(i);
                String content = SequenceManager.getInstance().getSharedPre(topic.topic);

                JSONObject info;
                if (TextUtils.isEmpty(content)) {
                    info = new JSONObject();
                } else {
                    info = new JSONObject(content);
                }
                info.put("topic", topic.topic);
                info.put(TOPIC_VERSION, CDSSContext.getInitReqVersionByTopic(topic.topic));
                info.put(LOCAL_SEQUENCE, topic.sequence);
                String info_str = info.toString();

                SequenceManager.getInstance().saveSharedPre(topic.topic, info_str);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * 清除所有同步信息
     */
    public static synchronized void clear() {
        SharedPreferences mSharedPre = SequenceManager.getInstance().mSharedPre;
        if (null == mSharedPre) {
            DoradoLogger.w("SequenceManager", "SequenceManager.clear fail, mSharedPre is null");
            return;
        }
        // The schema config is cleared only when the preferences exist; the early return above
        // skips it too.
        SchemaContext.getInstance().schemaConfigManager.clear();

        SharedPreferences.Editor editor = mSharedPre.edit();
        // Removes every key in the file, including both topic lists and the app version, not only
        // sequence records.
        editor.clear();
        editor.commit();
    }

    /**
     * 清除topic下所有同步信息
     */
    public static synchronized void clearTopics(String... topicNames) {
        // Removes only the per-topic records, in one commit. The topic-name lists are untouched;
        // UpwardSync.uninit calls removeFromAllTopics separately for that.
        if (null == topicNames || topicNames.length == 0) {
            return;
        }
        SharedPreferences mSharedPre = SequenceManager.getInstance().mSharedPre;
        if (null == mSharedPre) {
            return;
        }
        try {
            SharedPreferences.Editor editor = mSharedPre.edit();
            for (int i = 0; i < topicNames.length; i++) {
                editor.remove(topicNames[i]);
            }
            editor.commit();
        } catch (Exception ex) {
            DoradoLogger.e("SequenceManager",
                    "SequenceManager.clearTopic fail, topics=" + Arrays.asList(topicNames), ex);
        }
    }

    /**
     * Deletes the records of the current user's topics that are not also no-login topics. The
     * user's topic list and the no-login records stay. Example: all topics ["a","b"] and no-login
     * ["b"] removes only record "a".
     */
    public static void unbindUser() {
        synchronized (SequenceManager.class) {
            List<String> list = getAllTopics();
            // 删除非登录态的topic
            list.removeAll(getAllNoLoginTopics());
            // 清除登录态的topic
            SharedPreferences mSharedPre = SequenceManager.getInstance().mSharedPre;
            if (null != mSharedPre) {
                SharedPreferences.Editor editor = mSharedPre.edit();
                for (String topic : list) {
                    editor.remove(topic);
                }
                editor.commit();
            }
        }
    }

    /**
     * commit() writes synchronously before returning; its boolean result is not checked.
     */
    private void saveSharedPre(String key, String value) {
        if (null == mSharedPre) {
            return;
        }
        SharedPreferences.Editor editor = mSharedPre.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Callers treat the "" returned here, for a missing key or missing preferences, as no record.
     */
    private String getSharedPre(String key) {
        if (null == mSharedPre) {
            return "";
        }
        return mSharedPre.getString(key, "");
    }

    private void removeSharedPre(String key) {
        if (null == mSharedPre) {
            return;
        }
        SharedPreferences.Editor editor = mSharedPre.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * True only when both sequences are present and equal as text, so "05" and "5" count as
     * unfinished. A record that is not valid JSON also gives false. This method takes no class
     * lock.
     */
    public static boolean isDataSyncFinish(String topic) {
        boolean isFinish = false;
        try {
            String content = SequenceManager.getInstance().getSharedPre(topic);

            JSONObject info;
            if (TextUtils.isEmpty(content)) {
                info = new JSONObject();
            } else {
                info = new JSONObject(content);
            }

            String localSeq = info.optString(LOCAL_SEQUENCE);
            String remoteSeq = info.optString(REMOTE_SEQUENCE);
            if (!TextUtils.isEmpty(remoteSeq) && !TextUtils.isEmpty(localSeq) && remoteSeq.equals(localSeq)) {
                isFinish = true;
            }
        } catch (JSONException e) {
        }
        DoradoLogger.d("DATA", "<3.1> handle topic:{} data sync status:{}", topic, isFinish);
        return isFinish;
    }
}
