package com.milavan.wireless.cdss;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.core.DownwardSync;
import com.milavan.wireless.cdss.core.UpwardSync;
import com.milavan.wireless.cdss.core.enums.DataSyncMethod;
import com.milavan.wireless.cdss.core.enums.UpwardRequestStatus;
import com.milavan.wireless.cdss.core.facade.UpwardCallback;
import com.milavan.wireless.cdss.core.persistence.UpwardRequestSqliteDAO;
import com.milavan.wireless.cdss.data.DataRowDO;
import com.milavan.wireless.cdss.data.UpdateInfoDO;
import com.milavan.wireless.cdss.data.UpwardRequestDO;
import com.milavan.wireless.cdss.data.UpwardRequestOption;
import com.milavan.wireless.cdss.data.UpwardRequestResponse;
import com.milavan.wireless.cdss.monitor.report.MonitorReporter;
import com.taobao.accs.AccsFeed;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.milavan.wireless.cdss.CdssTestSupport.sentContent;
import static com.milavan.wireless.cdss.CdssTestSupport.settle;
import static com.milavan.wireless.cdss.CdssTestSupport.utf8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CdssSyncTest {

    private static final String DB_INFO = "[{\"is_main_table\":true,\"tbl_name\":\"tb_order\",\"col_list\":["
            + "{\"col_name\":\"ORDER_NO\",\"col_map_rule\":\"orderNo\",\"col_type\":\"TEXT\"},"
            + "{\"col_name\":\"QTY\",\"col_map_rule\":\"qty\",\"col_type\":\"INTEGER\"}]}]";

    private Application app;
    private final List<String> finished = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> cleared = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> alarms = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        CdssTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        CdssTestSupport.startCdss(app, "u1");
        CDSS.setMonitorListener(new CDSS.MonitorListener() {
            @Override
            public void onFailed(String topic, String code, String message) {
                alarms.add(code);
            }
        });
        DownwardSync.setCallBack(new DownwardSync.CallBack() {
            @Override
            public void onDataUpdate(List<UpdateInfoDO> updates) {
            }

            @Override
            public void onDataSyncFinish(String topic) {
                finished.add(topic);
            }

            @Override
            public boolean onClearDataCommand(String topic) {
                cleared.add(topic);
                return true;
            }
        });
    }

    @Test
    public void sequencePushCreatesTablesAndDataPushWritesAndAcksRows() throws Exception {
        UpwardSync.init("t1");
        settle(app);
        JSONObject init = sentContent(AccsFeed.takeSent(), "t1##init");
        assertEquals(1, init.getJSONObject("content").getIntValue("request_type"));

        push(sequenceFrame("2"));
        JSONObject pull = sentContent(AccsFeed.takeSent(), "t1##data");
        assertEquals(2, pull.getJSONObject("content").getIntValue("request_type"));
        assertEquals(0, countOrders());

        push(dataFrame("2", row("a", "{\"orderNo\":\"O'1\",\"qty\":3}", 1), row("b", "{\"orderNo\":\"O2\",\"qty\":5}", 1)));
        assertEquals(2, countOrders());
        assertEquals(Collections.singletonList("t1"), finished);
        JSONArray ack = JSONArray.parseArray(sentContent(AccsFeed.takeSent(), "_dorado_sdk_ack##" + lastRid())
                .getJSONObject("content").getJSONObject("request_parameter").getString("data"));
        assertEquals("u1", ack.getJSONObject(0).getString("u"));
        assertEquals(2, ack.getJSONObject(0).getJSONArray("r").size());

        // a repeated sequence push must not drop the synced table
        push(sequenceFrame("3"));
        assertEquals(2, countOrders());
        push(dataFrame("3", row("a", "{\"orderNo\":\"O1\",\"qty\":4}", 2), row("b", "{}", 3)));
        assertEquals(1, countOrders());
    }

    @Test
    public void aRowWithBrokenDataFailsAloneAndTheOthersAreWrittenAndAcked() throws Exception {
        UpwardSync.init("t1");
        push(sequenceFrame("2"));
        AccsFeed.takeSent();
        push(dataFrame("2", row("a", "not json", 1), row("b", "{\"orderNo\":\"O2\",\"qty\":5}", 1)));
        assertEquals(1, countOrders());
        JSONArray rows = JSONArray.parseArray(sentContent(AccsFeed.takeSent(), "_dorado_sdk_ack##" + lastRid())
                .getJSONObject("content").getJSONObject("request_parameter").getString("data")).getJSONObject(0).getJSONArray("r");
        assertFalse(rows.getJSONObject(0).getBooleanValue("s"));
        assertTrue(rows.getJSONObject(1).getBooleanValue("s"));
    }

    @Test
    public void upwardRequestIsStoredOfflineResentAndAnswered() throws Exception {
        final List<UpwardRequestResponse> responses = new ArrayList<>();
        DownwardSync.setUpwardCallback(new UpwardCallback() {
            @Override
            public void onResponse(UpwardRequestResponse response) {
                responses.add(response);
            }
        });
        AccsFeed.setConnected(false);
        DataRowDO row = new DataRowDO();
        row.uuid = "x1";
        row.data = "{\"state\":\"done\"}";
        row.method = DataSyncMethod.ADD.getMethod();
        UpwardSync.request("t_up", Collections.singletonList(row), "upward");
        settle(app);
        assertTrue(AccsFeed.takeSent().isEmpty());
        assertEquals(1, waiting().size());

        AccsFeed.setConnected(true);
        UpwardSync.sendWaitUpwardRequestFromDB();
        settle(app);
        JSONObject sent = sentContent(AccsFeed.takeSent(), "t_up##upward");
        JSONObject item = sent.getJSONObject("content").getJSONObject("request_parameter").getJSONArray("data").getJSONObject(0);
        assertEquals(4, sent.getJSONObject("content").getIntValue("request_type"));
        assertEquals(waiting().get(0).localId, item.getString("local_id"));

        JSONObject result = new JSONObject();
        result.put("is_success", true);
        JSONObject dataRow = new JSONObject();
        dataRow.put("local_id", item.getString("local_id"));
        dataRow.put("uuid", "x1");
        dataRow.put("result", result);
        push(frame(3, "t_up", Collections.singletonList(dataRow)));
        assertEquals(1, responses.size());
        assertEquals("x1", responses.get(0).getDataRows().get(0).uuid);
        assertTrue(waiting().isEmpty());
    }

    @Test
    public void controlCommandsReinitOrClearTopics() throws Exception {
        UpwardSync.init("t1");
        push(sequenceFrame("2"));
        push(dataFrame("2", row("a", "{\"orderNo\":\"O1\"}", 1)));
        AccsFeed.takeSent();

        push("{\"protocol\":\"csp\",\"version\":\"1.0\",\"content\":{\"command_type\":1}}");
        JSONObject seq = sentContent(AccsFeed.takeSent(), "t1##sequence");
        assertEquals(3, seq.getJSONObject("content").getIntValue("request_type"));
        assertEquals("2", seq.getJSONObject("content").getJSONObject("request_parameter").getJSONArray("data").getJSONObject(0).getString("sequence"));

        push("{\"protocol\":\"csp\",\"version\":\"1.0\",\"content\":{\"command_type\":2}}");
        assertEquals(Collections.singletonList("t1"), cleared);
        assertNotNull(sentContent(AccsFeed.takeSent(), "t1##init"));
    }

    @Test
    public void failuresRaiseAlarmsThatThePeriodicReportSendsAndClears() throws Exception {
        push("{\"protocol\":\"csp\",\"version\":\"1.0\",\"content\":{\"response_type\":3,\"response_content\":{}}}");
        assertEquals(Collections.singletonList("2001"), alarms);
        long deadline = System.currentTimeMillis() + 5000;
        while (alarmRows().isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertEquals(1, alarmRows().size());

        new MonitorReporter(app).init();
        deadline = System.currentTimeMillis() + 5000;
        JSONObject report = null;
        while (report == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            report = sentContent(AccsFeed.takeSent(), "_dorado_sdk_error##" + lastRid());
        }
        assertNotNull(report);
        JSONObject data = JSONObject.parseObject(report.getJSONObject("content").getJSONObject("request_parameter").getString("data"));
        assertEquals("2001", data.getJSONArray("errors").getJSONObject(0).getString("eventType"));
        settle(app);
        assertTrue(alarmRows().isEmpty());
    }

    @Test
    public void switchingUserDropsTheOldUsersTopicsAndReinitsOnReturn() throws Exception {
        UpwardSync.init("t1");
        push(sequenceFrame("2"));
        push(dataFrame("2", row("a", "{\"orderNo\":\"O1\"}", 1)));
        AccsFeed.takeSent();
        CDSSContext.bindUser("u2");
        settle(app);
        assertNull(sentContent(AccsFeed.takeSent(), "t1##init"));
        CDSSContext.bindUser("u1");
        settle(app);
        // u1's topic record went with the switch, so the topic is initialised anew
        assertNotNull(sentContent(AccsFeed.takeSent(), "t1##init"));
    }

    /** A synced row of tb_order as the ORM maps it. */
    public static class tb_order {
        public String doradoUuid;
        public String orderNo;
        public Integer qty;
    }

    @Test
    public void ormReadsSyncedRowsAndSavesNewOnesUpward() throws Exception {
        UpwardSync.init("t1");
        push(sequenceFrame("2"));
        push(dataFrame("2", row("a", "{\"orderNo\":\"O1\",\"qty\":3}", 1)));
        AccsFeed.takeSent();
        com.milavan.wireless.cdss.orm.CDSSOrm orm = com.milavan.wireless.cdss.orm.CDSSOrm.newCascadeInstance();
        tb_order synced = orm.queryByUUID("a", tb_order.class);
        assertEquals("O1", synced.orderNo);
        assertEquals(Integer.valueOf(3), synced.qty);

        tb_order created = new tb_order();
        created.orderNo = "O9";
        created.qty = 1;
        final List<String> queued = new ArrayList<>();
        orm.saveAndSync(created, new com.milavan.wireless.cdss.orm.SyncCallback() {
            @Override
            public void onSuccess(String uuid) {
                queued.add(uuid);
            }

            @Override
            public void onFail(String uuid, String message) {
            }
        });
        assertEquals(2, orm.queryCount(tb_order.class));
        assertEquals(Collections.singletonList(created.doradoUuid), queued);
        settle(app);
        JSONObject upward = sentContent(AccsFeed.takeSent(), "t1##upward");
        assertEquals(created.doradoUuid, upward.getJSONObject("content").getJSONObject("request_parameter")
                .getJSONArray("data").getJSONObject(0).getString("uuid"));
        assertEquals(1, orm.delete(new com.milavan.wireless.cdss.orm.assit.WhereBuilder(tb_order.class, "ORDER_NO = ?", "O1")));
        assertEquals(1, orm.query(tb_order.class).size());
    }

    private String lastRid() {
        return CdssTestSupport.lastRid;
    }

    private void push(String frame) throws Exception {
        settle(app);
        AccsFeed.push("dorado", "u1", "d", utf8(frame));
        settle(app);
    }

    private List<UpwardRequestDO> waiting() {
        UpwardRequestOption option = new UpwardRequestOption();
        option.userId = "u1";
        option.status = UpwardRequestStatus.WAIT.getStatus();
        return UpwardRequestSqliteDAO.getInstance().queryUpwardRequestList(option);
    }

    private List<UpwardRequestDO> alarmRows() {
        UpwardRequestOption option = new UpwardRequestOption();
        option.userId = "u1";
        option.status = UpwardRequestStatus.CUSTOM.getStatus();
        return UpwardRequestSqliteDAO.getInstance().queryUpwardRequestList(option);
    }

    private int countOrders() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("business.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("select count(*) from tb_order where DORADO_USER_ID = ?", new String[]{"u1"})) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            db.close();
        }
    }

    private static JSONObject row(String uuid, String data, int method) {
        JSONObject row = new JSONObject();
        row.put("uuid", uuid);
        row.put("data", data);
        row.put("method", method);
        row.put("sync_id", "s-" + uuid);
        return row;
    }

    private static String sequenceFrame(String sequence) {
        JSONObject topic = new JSONObject();
        topic.put("topic", "t1");
        topic.put("sequence", sequence);
        topic.put("version", "1.0");
        topic.put("db_info", DB_INFO);
        return frame(1, null, Collections.singletonList(topic));
    }

    private static String dataFrame(String sequence, JSONObject... rows) {
        JSONObject update = new JSONObject();
        update.put("topic", "t1");
        update.put("sequence", sequence);
        JSONArray children = new JSONArray();
        Collections.addAll(children, (Object[]) rows);
        update.put("childList", children);
        return frame(2, null, Collections.singletonList(update));
    }

    private static String frame(int responseType, String topic, List<JSONObject> data) {
        JSONObject responseContent = new JSONObject();
        responseContent.put("user_id", "u1");
        if (topic != null) {
            responseContent.put("topic", topic);
        }
        responseContent.put("data", data);
        JSONObject content = new JSONObject();
        content.put("response_type", responseType);
        content.put("response_content", responseContent);
        JSONObject frame = new JSONObject();
        frame.put("protocol", "csp");
        frame.put("version", "1.0");
        frame.put("content", content);
        return frame.toJSONString();
    }

}
