/*
 * Collects device details and user operation events, buffering the events in a local table before
 * upload. start stores the warehouse id in static state, queues DeviceTask on the hidden pool and
 * notifies the WOS side. DeviceTask reports hardware details, then posts uploadWxEvent to the UI
 * thread. uploadWxEvent reads buffered "monitor" rows, reports them grouped by subSource, deletes
 * the rows that were accepted, and finally flushes the "tb" rows to the UT tracker in batches.
 * clickMenu and writeRuntimeEvent record nothing until start has set whId. Their rows and those
 * from writeUtEvent are inserted through DatabaseManager tasks.
 */
package com.milavan.base.network.request;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.base.database.DatabaseManager;
import com.milavan.base.database.EventUtils;
import com.milavan.base.database.entity.EventEntity;
import com.milavan.base.user.LoginHelper;
import com.milavan.one.common.config.AppConfig;
import com.milavan.one.common.oneapp.OneApp;
import com.milavan.umbra.UmbraApplication;
import com.milavan.umbra.common.bridge.SimpleAsynModel;
import com.milavan.umbra.common.bridge.pool.PoolTypeEnum;
import com.milavan.umbra.common.util.Dlog;
import com.taobao.onlinemonitor.OnLineMonitor;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EventUploadMoudle {

    private static final String TAG = "EventUploadMoudle";
    protected static final String source = "experience-data-monitor";

    protected static final String tbSource = "experience-data-tb";

    /**
     * Static and shared. It is set by start and again by DeviceTask through an instance; while it
     * is empty, clickMenu and writeRuntimeEvent return without recording.
     */
    private static String whId;

    private String whName;

    /**
     * Static and written by DeviceTask, but build() reads AppConfig.getMac() directly instead of
     * this field.
     */
    private static String mac;

    private String channel;

    /**
     * Must be non-null before build() runs, because build() dereferences it for every hardware
     * field.
     */
    private OnLineMonitor.DeviceInfo deviceInfo;


    /**
     * 启动工作
     *
     * @param warehouseId
     * @param warehouseName
     */
    public static void start(String warehouseId, String warehouseName) {
        // whId is assigned synchronously, before the task is queued, so menu and runtime events
        // recorded right after start are accepted.
        whId = warehouseId;
        Pair<String, String> pair = new Pair<>(whId, warehouseName);
        // The hidden pool runs DeviceTask, which reports the device and then triggers the buffered
        // event upload.
        SimpleAsynModel.doTask(1, null, pair,PoolTypeEnum.POOL_PREFIX_HIDE, new DeviceTask());
        sendBroadcast2Wos(warehouseId);
    }



    @UiThread
    public static void clickMenu(String trade, String bizType,String page) {
        if (TextUtils.isEmpty(whId)) {
            return;
        }

        MenuEvent event = new MenuEvent();
        event.collType = "ware";
        event.trade = trade;
        event.bizType = bizType;
        event.type = "rfoperate";
        event.page = page;
        event.locale = AppConfig.getCurrentLocaleString();
        event.op_time = System.currentTimeMillis();
        event.device_type = "rf";
        event.menu_name = bizType;
        event.menu_type = page;
        event.wh_id = whId;
        event.uid = LoginHelper.getAccount();
        event.device_id = AppConfig.getMac();

        // These keys are what WriteDBTask stores. There is no url key, so the stored link url is
        // left as it is.
        JSONObject object = new JSONObject();
        object.put("subSource","1805a");
        object.put("body",event.toJsonObject());
        object.put("providerId", "wms_link_iot_report_cus");

        writeWxEvent(object);
    }

    public static class MenuEvent implements Serializable {
        @com.alibaba.fastjson.annotation.JSONField(name = "collType")
        public String collType;

        @com.alibaba.fastjson.annotation.JSONField(name = "trade")
        public String trade;

        @com.alibaba.fastjson.annotation.JSONField(name = "bizType")
        public String bizType;// bizType

        @com.alibaba.fastjson.annotation.JSONField(name = "type")
        public String type;// rfoperate

        @com.alibaba.fastjson.annotation.JSONField(name = "page")
        public String page;

        @com.alibaba.fastjson.annotation.JSONField(name = "locale")
        public String locale;

        @com.alibaba.fastjson.annotation.JSONField(name = "op_time")
        public long op_time;

        @com.alibaba.fastjson.annotation.JSONField(name = "device_type")
        public String device_type;// "rf"

        @com.alibaba.fastjson.annotation.JSONField(name = "menu_name")
        public String menu_name;// menuName

        @com.alibaba.fastjson.annotation.JSONField(name = "menu_type")
        public String menu_type;

        @com.alibaba.fastjson.annotation.JSONField(name = "wh_id")
        public String wh_id;// whid

        @com.alibaba.fastjson.annotation.JSONField(name = "uid")
        public String uid;// user

        @com.alibaba.fastjson.annotation.JSONField(name = "device_id")
        public String device_id;// MAC

        public JSONObject toJsonObject() {
            // Only fields declared on this class are read, and each needs a JSONField annotation
            // to be written under that name. Null fields are skipped and strings are trimmed.
            // op_time is a primitive long, so it is always written, even as 0.
            java.lang.reflect.Field[] fields = getClass().getDeclaredFields();
            JSONObject object = new JSONObject();

            for (Field field : fields) {
                field.setAccessible(true);
                try {
                    Object value = field.get(this);
                    if (value == null) {
                        continue;
                    }
                    com.alibaba.fastjson.annotation.JSONField jsonField = field.getAnnotation(com.alibaba.fastjson.annotation.JSONField.class);
                    if (jsonField != null) {
                        if (value instanceof String) {
                            String temp = (String) value;
                            object.put(jsonField.name(), temp.trim());
                        } else {
                            object.put(jsonField.name(), value);
                        }
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            return object;
        }
    }






    /**
     * Page name and event id used for every UT batch sent by writeUtDb.
     */
    private static final String pageName = "rf-flow-log";

    private static final int eventid = 2101;

    /**
     * 上传事件
     */
    public static void uploadWxEvent() {
        // The source string becomes WxUploadTask's argument and selects which buffered rows it
        // reads.
        SimpleAsynModel.doTask(1, null, source, PoolTypeEnum.POOL_PREFIX_HIDE,new WxUploadTask());

    }


    /**
     * 上传事件
     */
    private static class WxUploadTask extends LinkRequest.BaseLinkTask<String> {

        @Override
        public Boolean onExecute(int i, String source) throws Throwable {
            //稍作等待后再读取数据库
            try {
                // An interruption is only logged; the database read still happens.
                Thread.sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Requests 30 rows from offset 0 for this source. When there are none, the task
            // returns false and skips the UT flush as well.
            List<EventEntity> list = EventUtils.getPageEventEntities(30, 0, source);
            if (list == null || list.size() == 0) {
                return false;
            }
            //分组加载数据
            Map<String, List<EventEntity>> map = new HashMap<>();
            for (EventEntity entity : list) {
                List<EventEntity> temp = map.get(entity.getSubSource());
                if (temp == null) {
                    temp = new ArrayList<>();
                    map.put(entity.getSubSource(), temp);
                }
                temp.add(entity);
            }

            //数据上传
            for (Map.Entry<String, List<EventEntity>> entry : map.entrySet()) {
                JSONArray body = new JSONArray();

                List<EventEntity> elist = entry.getValue();

                String provider = null;
                // Each body is parsed back into a JSON object. The provider is the first non-empty
                // one found in the bucket.
                for (EventEntity entity : elist) {

                    body.add(JSON.parseObject(entity.getBody()));
                    if (TextUtils.isEmpty(provider)) {
                        provider = entity.getProvided();
                    }
                }

                // Only buckets whose report succeeds are deleted; failed buckets stay in the table
                // for the next run. For example, 20 rows of 1805a and 10 rows of another subSource
                // produce two reports.
                if (eventReport(provider, source, entry.getKey(), body)) {
                    EventUtils.delete(elist);
                }

            }
            // The UT flush runs after all report attempts, whatever their outcome.
            batchWriteUt();
            return true;
        }
    }

    /**
     * With no WOS version, the in-app watcher service is started through an explicit component.
     * Otherwise the info is broadcast to the com.milavan.ecs.core package.
     */
    private static void sendBroadcast2Wos(String whId) {
        Intent intent = new Intent();
        intent.putExtra("wos.intent.extra.whId", whId);    //仓id
        // The channel extra is a JSON string that holds both the environment index and the
        // channel.
        JSONObject object = new JSONObject();
        object.put("env", AppConfig.getCurrentEnvIndex());   //环境
        object.put("channel", AppConfig.getChannel());    //渠道
        intent.putExtra("wos.intent.extra.channel", object.toJSONString());    //渠道
        intent.putExtra("wos.intent.extra.deviceId", AppConfig.getDeviceID());    //设备
        intent.putExtra("wos.intent.extra.userId", LoginHelper.getAccount());    //用户
        // 发送广播
        if (TextUtils.isEmpty(OneApp.instance().getWosVersion())) {
            // The service is started only when exactly one matching service resolves in this
            // package; otherwise nothing is sent on this path.
            ComponentName serviceComponent = getExplicitIntent(OneApp.instance(), "com.milavan.wos.rfsuites.service.inet.watcher.action");
            if (serviceComponent != null) {
                intent.setComponent(serviceComponent);
                OneApp.instance().startService(intent);
            }
        } else {
            intent.setPackage("com.milavan.ecs.core");
            intent.setAction("com.milavan.ecs.core.wos.rfsuites.warehouse.info");
            OneApp.instance().sendBroadcast(intent);
        }

    }

    /**
     * Resolves an action to an explicit service component inside the context's own package. Zero
     * or several matches return null, so no ambiguous target is handed back.
     */
    public static ComponentName getExplicitIntent(Context context, String action) {
        Intent implicitIntent = new Intent(action);
        implicitIntent.setPackage(context.getPackageName());

        List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentServices(implicitIntent, 0);

        if (resolveInfo == null || resolveInfo.size() != 1) {
            return null;
        }
        ResolveInfo serviceInfo = resolveInfo.get(0);

        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;

        return new ComponentName(packageName, className);

    }

    /**
     * Batch size for UT flushes.
     */
    private static final int itemsLength = 100;

    /**
     * 批量上传事件
     */
    public static void batchWriteUt() {
        // The start offset is always 0 because handlerEvent deletes every row it reads, so each
        // call sees the next rows first. Trace for 250 rows: at i=0 it sends 100, leaving 150. At
        // i=100 it sends 100, and since 50 are left it sends those 50 too. At i=200 the loop
        // stops. Below 100 rows only the first branch runs.
        long batchCount = EventUtils.getCountBySource(tbSource);
        if (batchCount < itemsLength) {
            handlerEvent((int) (batchCount), 0);
        }
        for (int i = 0; i + itemsLength <= batchCount; i = i + itemsLength) {
            handlerEvent(itemsLength, 0);

            if (batchCount - (i + itemsLength) < itemsLength) {
                handlerEvent((int) (batchCount - (i + itemsLength)), 0);
            }
        }
    }

    public static void handlerEvent(int length, int start) {
        // Reads up to length rows of the tb source from offset start. An empty page returns before
        // anything is sent or deleted.
        List<EventEntity> list = EventUtils.getPageEventEntities(length, start, tbSource);

        if (list == null || list.size() == 0) {
            return;
        }
        //分组加载数据
        Map<String, List<EventEntity>> map = new HashMap<>();
        for (EventEntity entity : list) {
            List<EventEntity> temp = map.get(entity.getSubSource());
            if (temp == null) {
                temp = new ArrayList<>();
                map.put(entity.getSubSource(), temp);
            }
            temp.add(entity);
        }

        // Bodies from all subSource groups are merged into one array, so the grouping only affects
        // their order. Bodies stay raw strings here, whereas WxUploadTask parses them.
        JSONArray body = new JSONArray();
        //合并数据
        for (Map.Entry<String, List<EventEntity>> entry : map.entrySet()) {
            List<EventEntity> elist = entry.getValue();

            String provider = null;
            for (EventEntity entity : elist) {

                body.add(entity.getBody());
                if (TextUtils.isEmpty(provider)) {
                    provider = entity.getProvided();
                }
            }
        }

        Map<String, String> data =new HashMap<>();
        // The whole batch travels as one JSON array string under the data key.
        data.put("data", JSON.toJSONString(body));


        writeUtDb(data);

        // Every row that was read is deleted right after being handed to the tracker, with no
        // check of the outcome.
        EventUtils.delete(list);
    }

    public static void writeUtDb(Map<String, String> data) {
        // A custom UT hit is built from pageName, eventid and the data map, then sent through the
        // default tracker.
        UTOriginalCustomHitBuilder eventBuilder = new UTOriginalCustomHitBuilder(pageName, eventid, "/cn.cnux.log", "", "", data);
        UTAnalytics.getInstance().getDefaultTracker().send(eventBuilder.build());
    }


    @UiThread
    public static void writeRuntimeEvent(long costTime) {
        // Recorded like a menu click: only once a warehouse is chosen, uploaded with the menu events.
        if (TextUtils.isEmpty(whId)) {
            return;
        }

        MenuEvent event = new MenuEvent();
        event.collType = "ware";
        event.type = "runtime";
        event.locale = AppConfig.getCurrentLocaleString();
        event.op_time = System.currentTimeMillis();
        event.device_type = "rf";
        event.wh_id = whId;
        event.uid = LoginHelper.getAccount();
        event.device_id = AppConfig.getMac();

        // cost_time is added after conversion because MenuEvent has no such field. The trade, page
        // and menu fields stay null and so are left out.
        JSONObject body = event.toJsonObject();
        body.put("cost_time", costTime);
        JSONObject object = new JSONObject();
        object.put("subSource","1805a");
        object.put("body",body);
        object.put("providerId", "wms_link_iot_report_cus");

        writeWxEvent(object);
    }


    public static void writeWxEvent(JSONObject object) {
        // The insert is queued through DatabaseManager and performed by WriteDBTask.
        DatabaseManager.getInstance().singleExecute(0, object, new WriteDBTask());
    }

    public static void writeUtEvent(String nsType, String body) {
        JSONObject object = new JSONObject();

        // For example, body a=1 with nsType x is stored as a=1&ns_type=x. No subSource key is set,
        // so the stored row's subSource is null.
        object.put("body", body + "&ns_type=" + nsType);


        DatabaseManager.getInstance().singleExecute(0, object, new WriteTBTask());
    }

    private static class WriteTBTask extends LinkRequest.BaseLinkTask<JSONObject> {
        @Override
        public Boolean onExecute(int i, JSONObject object) throws Throwable {
            // Rows are stored under tbSource with no provider, for batchWriteUt to pick up.
            String subSource = object.getString("subSource");
            EventEntity entity = new EventEntity();
            entity.setBody(object.getString("body"));
            entity.setGmtCreate(System.currentTimeMillis());
            entity.setSource(tbSource);
            entity.setSubSource(subSource);
            EventUtils.insert(entity);
            return true;
        }
        

    }


    /**
     * 插入数据库
     */
    private static class WriteDBTask extends LinkRequest.BaseLinkTask<JSONObject> {

        /**
         * Static across tasks. setLinkUrl runs only for a non-empty url that differs from the last
         * one seen, so repeating a url does not call it again.
         */
        private static String lastUrl;

        @Override
        public Boolean onExecute(int i, JSONObject object) throws Throwable {
            String subSource = object.getString("subSource");
            String url = object.getString("url");
            if (!TextUtils.isEmpty(url) && !url.equals(lastUrl)) {
                lastUrl = url;
                setLinkUrl(url);
            }
            EventEntity entity = new EventEntity();
            entity.setProvided(object.getString("providerId"));
            entity.setBody(object.getString("body"));
            entity.setGmtCreate(System.currentTimeMillis());
            // Stored under source so WxUploadTask's read finds the row. providerId becomes the
            // provider used in that bucket's report.
            entity.setSource(source);
            entity.setSubSource(subSource);
            EventUtils.insert(entity);
            return true;
        }
    }





    /**
     * 上传设备信息
     */
    private static final class DeviceTask extends LinkRequest.BaseLinkTask<Pair<String, String>> {

        private static final String sourceV2 = "power-of-rf";
        private static final String subSource = "b6606";

        @Override
        public Boolean onExecute(int i, Pair<String, String> pair) throws Throwable {

            // The device report needs a MAC, a non-empty link url and device info that is not from
            // an emulator. Failing any of these skips only the report, not the upload that
            // follows.
            String mac = AppConfig.getMac();

            String url = getLinkUrl();
            if (!TextUtils.isEmpty(mac) && !TextUtils.isEmpty(url)) {

                OnLineMonitor.DeviceInfo data = OnLineMonitor.getInstance().getDeviceInfo();
                if (data != null && !data.isEmulator) {

                    EventUploadMoudle event = new EventUploadMoudle();
                    // mac and whId are static, so these assignments update the shared class
                    // fields, not just this instance.
                    event.mac = mac;
                    event.whId = pair.first;
                    event.whName = pair.second;
                    event.channel = AppConfig.getChannel();
                    event.deviceInfo = data;

                    JSONArray array = new JSONArray();
                    array.add(event.build());
                    if (eventReport("wms_link_iot_report_wos_rf", sourceV2, subSource, array)) {
                        Dlog.e(TAG, "数据上报成功");
                    }
                }
            }

            //上传事件
            OneApp.instance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EventUploadMoudle.uploadWxEvent();
                }
            });
            // The Boolean result here is null, unlike the other tasks, which return true or false.
            return null;
        }
    }

    /**
     * Combines the static whId with the instance whName and deviceInfo. MAC and channel are read
     * from AppConfig rather than from the fields. wosVer is included only when a WOS version is
     * known.
     */
    private JSONObject build() throws JSONException {

        JSONObject body = new JSONObject();
        body.put("mac", AppConfig.getMac());
        body.put("whId", whId);
        body.put("whName", whName);
        body.put("channel", AppConfig.getChannel());
        body.put("user", LoginHelper.getAccount());
        String wosVersion = OneApp.instance().getWosVersion();
        if (!TextUtils.isEmpty(wosVersion)) {
            body.put("wosVer", wosVersion);
        }
        body.put("vName", UmbraApplication.getInstance().getVersionName());

        //设备检测
        body.put("root", deviceInfo.isRooted);
        body.put("totalMemory", deviceInfo.deviceTotalMemory);
        body.put("cpuProcessCount", deviceInfo.cpuProcessCount);
        body.put("cpuModel", deviceInfo.cpuModel);
        body.put("cpuBrand", deviceInfo.cpuBrand);
        body.put("width", deviceInfo.screenWidth);
        body.put("height", deviceInfo.screenHeght);
        body.put("density", deviceInfo.density);
        body.put("model", deviceInfo.mobileModel);
        body.put("brand", deviceInfo.mobileBrand);
        body.put("level", deviceInfo.apiLevel);
        body.put("totalSize", deviceInfo.storeTotalSize);
        return body;
    }
}
