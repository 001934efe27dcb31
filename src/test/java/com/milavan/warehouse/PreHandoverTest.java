package com.milavan.warehouse;

import android.widget.EditText;
import android.widget.TextView;

import com.milavan.backend.BackendServer;
import com.milavan.backend.api.ShellApi;
import com.milavan.base.network.WHost;
import com.milavan.common.AppUriProxy;
import com.milavan.one.common.config.AppConfig;
import com.milavan.warehouse.activity.RFPreContainerDetailActivity;
import com.milavan.warehouse.activity.RFScanPreHandContainerActivity;
import com.milavan.warehouse.activity.RFScanVehicleActivity;
import com.milavan.warehouse.activity.RFUnBindContainerActivity;
import com.taobao.orange.OrangeConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import static com.milavan.warehouse.WarehouseTestSupport.errorStrip;
import static com.milavan.warehouse.WarehouseTestSupport.next;
import static com.milavan.warehouse.WarehouseTestSupport.nextController;
import static com.milavan.warehouse.WarehouseTestSupport.tapInDialog;
import static com.milavan.warehouse.WarehouseTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

/** Pre-handover of containers onto a dispatched vehicle: bind, list, delete, finish, cancel. */
@RunWith(RobolectricTestRunner.class)
public class PreHandoverTest {

    @Before
    public void setUp() {
        ShadowBuild.setModel("PDA");
        BackendServer.start();
        WarehouseTestSupport.loggedIn();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    private ActivityController<RFScanPreHandContainerActivity> openSheet() throws Exception {
        AppUriProxy.openUri("warehouse", "/output/scanVehicle");
        RFScanVehicleActivity vehicle = next(RFScanVehicleActivity.class);
        ((EditText) vehicle.findViewById(R.id.inputContainer)).setText("PC20261217");
        ActivityController<RFScanPreHandContainerActivity> c = nextController(RFScanPreHandContainerActivity.class);
        final TextView plate = c.get().findViewById(R.id.first_carno);
        waitUntil(() -> plate.getText().toString().contains("浙A12345"));
        return c;
    }

    private static void scan(final RFScanPreHandContainerActivity screen, String code, final String count) throws Exception {
        ((EditText) screen.findViewById(R.id.inputCode)).setText(code);
        waitUntil(() -> count.contentEquals(((TextView) screen.findViewById(R.id.container_num)).getText()));
    }

    @Test
    public void bindListDeleteFinishAndCancel() throws Exception {
        ActivityController<RFScanPreHandContainerActivity> controller = openSheet();
        final RFScanPreHandContainerActivity screen = controller.get();
        scan(screen, "JZX-101", "1");
        assertEquals("当前/核载重量  320.5/5000(kg)", ((TextView) screen.findViewById(R.id.ndetail_weight_info)).getText().toString());
        ((EditText) screen.findViewById(R.id.inputCode)).setText("C002");
        waitUntil(() -> errorStrip(screen).length() > 0);
        assertEquals("容器未完结：C002", errorStrip(screen));
        scan(screen, "JZX-102", "2");

        screen.findViewById(R.id.container_num).performClick();
        final RFPreContainerDetailActivity list = next(RFPreContainerDetailActivity.class);
        waitUntil(() -> ((TextView) list.findViewById(R.id.page_des)).getText().length() > 0);
        assertEquals("第1页/共1页 2/2条", ((TextView) list.findViewById(R.id.page_des)).getText().toString());

        screen.findViewById(com.milavan.common.R.id.more).performClick();
        tapInDialog("删除容器");
        final RFUnBindContainerActivity delete = next(RFUnBindContainerActivity.class);
        ((EditText) delete.findViewById(R.id.inputContainer)).setText("JZX-102");
        tapInDialog("解绑");
        waitUntil(() -> "删除容器成功".equals(errorStrip(delete)));
        controller.pause().resume();
        waitUntil(() -> "1".contentEquals(((TextView) screen.findViewById(R.id.container_num)).getText()));

        screen.findViewById(com.milavan.common.R.id.confirm).performClick();
        waitUntil(screen::isFinishing);

        final RFScanPreHandContainerActivity second = openSheet().get();
        assertEquals("0", ((TextView) second.findViewById(R.id.container_num)).getText().toString());
        ((EditText) second.findViewById(R.id.inputCode)).setText("JZX-101");
        waitUntil(() -> errorStrip(second).length() > 0);
        assertEquals("容器已预交接：JZX-101", errorStrip(second));
        scan(second, "JZX-102", "1");
        second.findViewById(com.milavan.common.R.id.more).performClick();
        tapInDialog("取消预交接");
        waitUntil(second::isFinishing);

        final RFScanPreHandContainerActivity third = openSheet().get();
        scan(third, "JZX-102", "1");
    }

    @Test
    public void aHostTheRemoteTableLacksComesFromTheBuiltInTable() {
        BackendServer server = BackendServer.current();
        server.orangeConfig(ShellApi.DOMAIN, AppConfig.getCurrentLocaleString() + "_whost_v2",
                "{\"BASE_V2\":{\"daily\":\"" + server.url() + "\"}}");
        OrangeConfig.getInstance().forceCheckUpdate();
        assertEquals("http://operate.daily.example:7001", WHost.getHost(WHost.OPERATE).get(0));
    }
}
