/*
 * Collects acknowledgement records for incoming sync updates and reports them to the server on the
 * "_dorado_sdk_ack" channel. createTopicDataAct builds one record per topic-and-sequence key with
 * every row marked successful, and the two result setters then overwrite row outcomes. commitAct
 * sends the records for a list of updates as one JSON array; success removes them from the shared
 * map, while failure hands the JSON to MonitorDataManager for storage. reUploadFailAct later
 * resends each stored entry under its own key, and all callers share one instance from
 * getInstance.
 */
package com.milavan.wireless.cdss.monitor.sync;

import com.alibaba.fastjson.JSONArray;
import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.listener.ChannelResponseListener;
import com.milavan.wireless.cdss.data.DataRowDO;
import com.milavan.wireless.cdss.data.UpdateInfoDO;
import com.milavan.wireless.cdss.monitor.sync.domain.TopicDataAck;
import com.milavan.wireless.cdss.monitor.sync.domain.UUIDDataAck;
import com.milavan.wireless.cdss.utils.DoradoLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SyncMonitor {

    private static volatile SyncMonitor instance = null;
    /**
     * Pending records keyed by generateKey; an entry stays here until a commit that included its
     * key gets a success response.
     */
    private Map<String, TopicDataAck> dataActMap;
    /**
     * Keys of stored failed records being resent; the retry listeners match a response's rid
     * against this list.
     */
    private List<String> retryUploadFailKeys = new ArrayList<String>();
    private String currentUserId = null;
    private MonitorDataManager monitorDataManager ;
    /**
     * Failure codes whose text is copied into each affected row record's msg field.
     */
    public enum MSGCODE{
        DBERROR("dberror"), SQLERROR("sqlerror");
        private String msg;
        MSGCODE(String msg){
            this.msg = msg;
        }
    }
    private SyncMonitor(){
        dataActMap = new ConcurrentHashMap<String, TopicDataAck>();
        currentUserId = CDSSContext.userId == null ? "" : CDSSContext.userId;
        monitorDataManager = MonitorDataManager.getInstance();
    }

    /**
     * Double-checked locking; the volatile field makes the constructed instance fully visible to
     * threads that skip the lock.
     */
    public static SyncMonitor getInstance() {
        if (instance == null) {
            synchronized (SyncMonitor.class) {
                if (instance == null) {
                    instance = new SyncMonitor();
                }
            }
        }
        return instance;
    }


    /**
     * Each stored entry gets its own listener and is sent with its stored key as the request id,
     * so a response can be matched back to that entry through rid.
     */
    public void reUploadFailAct(){
        Map<String, String> failData = monitorDataManager.getAllFailAck();
        for(Map.Entry<String, String> entry : failData.entrySet()){
            final String key = entry.getKey();
            // The key is added before the request is sent so the listener already recognises the
            // response when it arrives.
            retryUploadFailKeys.add(key);
           CDSS.addChannelResponseListener("_dorado_sdk_ack", new ChannelResponseListener() {
                @Override
                public void onSuccess(String path, String rid, String result) {
                    if(retryUploadFailKeys.contains(rid)){
                        monitorDataManager.moveFailAct(rid);
                    }
                }
               @Override
                public void onFail(String path, String errCode, String rid, String result) {
                    if(retryUploadFailKeys.contains(rid)){
                        if(CDSS.getMonitorListener() != null) {
                            CDSS.getMonitorListener().onFailed(path, errCode, "Retry commitAct Fail" + errCode);
                        }
                        DoradoLogger.d("ACK", "Retry commitAct Fail" + errCode);
                    }
                }
            });
            CDSS.request("_dorado_sdk_ack", entry.getValue(), key);
        }
    }

    /**
     * Only the first call for a key builds a record, so a repeated topic and sequence keeps the
     * existing record and any results already set on it.
     */
    public void createTopicDataAct(UpdateInfoDO updateInfo) {
        if (updateInfo == null) {
            return;
        }
        String key = generateKey(updateInfo);
        if (dataActMap.get(key) == null) {
            TopicDataAck act = new TopicDataAck();
            act.t = updateInfo.topic;
            act.u = CDSSContext.userId == null ? "" : CDSSContext.userId;
            act.r = buildUUidActs(updateInfo.getChildList());
            dataActMap.put(key, act);
        }
    }

    /**
     * Each row starts with s set to true, so rows count as successful until a result setter says
     * otherwise; a null or empty list yields an immutable empty list.
     */
    private List<UUIDDataAck> buildUUidActs(List<DataRowDO> list) {
        List<UUIDDataAck> uuidDataAcks = new ArrayList<UUIDDataAck>();
        if (list == null || list.isEmpty()) {
            return Collections.emptyList();
        }
        UUIDDataAck ack = null;
        for (DataRowDO d : list) {
            ack = new UUIDDataAck();
            ack.sn = d.syncId;
            ack.id = d.uuid;
            ack.m = d.method;
            ack.s = true;
            uuidDataAcks.add(ack);
        }
        return uuidDataAcks;
    }


    /**
     * Applies one outcome and message to every row of this update's record; if there is no record,
     * nothing changes, and msg is dereferenced for each row.
     */
    public void setTopicDataActResult(UpdateInfoDO uido, boolean s, MSGCODE msg) {
        if (uido == null) {
            return;
        }
        String key = generateKey(uido);
        TopicDataAck ack = dataActMap.get(key);
        if (ack != null) {
            for (UUIDDataAck d : ack.r) {
                d.s = s;
                d.msg = msg.msg.toString();
            }
        }
    }

    /**
     * Like the topic-wide setter, but it changes only rows whose id equals row.uuid, and it
     * changes every such row.
     */
    public void setUUidDataActResult(UpdateInfoDO uido, DataRowDO row, boolean s, MSGCODE msg) {
        if (uido == null) {
            return;
        }
        String key = generateKey(uido);
        TopicDataAck ack = dataActMap.get(key);
        if (ack != null) {
            for (UUIDDataAck d : ack.r) {
                if (d.id.equals(row.uuid)) {
                    d.s = s;
                    d.msg = msg.msg.toString();
                }
            }
        }
    }


    /**
     * Updates without a pending record are skipped, so three updates with one unknown key send a
     * two-element array and remove only those two keys on success. An empty array is still sent
     * when no update matches.
     */
    public void commitAct(List<UpdateInfoDO> uidoList) {
        final JSONArray jsonArray = new JSONArray();
        String key = null;
        final List <String> keyList = new ArrayList<String>();
        for(UpdateInfoDO uido : uidoList){
            key = generateKey(uido);
            TopicDataAck dataAck = dataActMap.get(key);
            if(dataAck != null) {
                keyList.add(key);
                jsonArray.add(dataAck);
            }
        }
        // The current time in milliseconds serves as the request id that both callbacks compare
        // against.
        final String rId = String.valueOf(System.currentTimeMillis());
        CDSS.addChannelResponseListener("_dorado_sdk_ack", new ChannelResponseListener() {
            @Override
            public void onSuccess(String path, String rid, String result) {
                if(rId.equals(rid)){
                    for(String key : keyList){
                        dataActMap.remove(key);
                    }
                }
            }
            @Override
            public void onFail(String path, String errCode, String rid, String result) {

                if(rId.equals(rid)) {
                    // The whole batch is stored as one entry, and its records also stay in
                    // dataActMap.
                    String actString = jsonArray.toJSONString();
                    if(CDSS.getMonitorListener() != null) {
                        CDSS.getMonitorListener().onFailed(path, errCode, actString);
                    }
                    monitorDataManager.saveFailAct(actString);
                }
            }
        });
        CDSS.request("_dorado_sdk_ack", jsonArray.toJSONString(), rId);
    }


    /**
     * Concatenates topic and sequence, so topic "order" with sequence 12 gives "order12"; a null
     * update gives "".
     */
    public String generateKey(UpdateInfoDO uido) {
        if(uido == null){
            return "";
        }
        return uido.topic + uido.sequence;
    }



}
