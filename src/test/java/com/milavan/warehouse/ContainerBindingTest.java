package com.milavan.warehouse;

import android.widget.EditText;
import android.widget.TextView;

import com.milavan.backend.BackendServer;
import com.milavan.common.AppUriProxy;
import com.milavan.warehouse.activity.RFBindContainerActivity;
import com.milavan.warehouse.activity.RFBindPackageActivity;
import com.milavan.warehouse.activity.RFUnbindPackageActivity;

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
import static com.milavan.warehouse.WarehouseTestSupport.typeByHand;
import static com.milavan.warehouse.WarehouseTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

/** Bind packages into a container, unbind one, finish the container; an empty code refused. */
@RunWith(RobolectricTestRunner.class)
public class ContainerBindingTest {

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

    @Test
    public void bindUnbindAndFinishAContainer() throws Exception {
        AppUriProxy.openUri("warehouse", "/output/bindContainer");
        RFBindContainerActivity first = next(RFBindContainerActivity.class);
        ((EditText) first.findViewById(R.id.inputContainer)).setText("C001");
        ActivityController<RFBindPackageActivity> controller = nextController(RFBindPackageActivity.class);
        final RFBindPackageActivity bind = controller.get();
        final TextView count = bind.findViewById(R.id.package_num);
        EditText input = bind.findViewById(R.id.package_code);

        input.setText("PK1001");
        waitUntil(() -> "1".contentEquals(count.getText()));
        input.setText("PK1003");
        waitUntil(() -> errorStrip(bind).length() > 0);
        assertEquals("包裹客户与容器内包裹不一致", errorStrip(bind));
        input.setText("PK1002");
        waitUntil(() -> "2".contentEquals(count.getText()));

        bind.findViewById(com.milavan.common.R.id.more).performClick();
        tapInDialog("按包裹解绑");
        final RFUnbindPackageActivity unbind = next(RFUnbindPackageActivity.class);
        ((EditText) unbind.findViewById(R.id.inputCode)).setText("PK1002");
        waitUntil(() -> "解绑成功".equals(errorStrip(unbind)));

        controller.pause().resume();
        waitUntil(() -> "1".contentEquals(count.getText()));
        bind.findViewById(com.milavan.common.R.id.confirm).performClick();
        final RFBindContainerActivity again = next(RFBindContainerActivity.class);
        ((EditText) again.findViewById(R.id.inputContainer)).setText("C001");
        waitUntil(() -> errorStrip(again).length() > 0);
        assertEquals("容器已完结：C001", errorStrip(again));
    }

    @Test
    public void emptyUnknownAndAlreadyBoundCodesAreRefused() throws Exception {
        AppUriProxy.openUri("warehouse", "/output/bindContainer");
        final RFBindContainerActivity screen = next(RFBindContainerActivity.class);
        typeByHand(screen, "  ");
        waitUntil(() -> errorStrip(screen).length() > 0);
        assertEquals("容器号不能为空", errorStrip(screen));
        typeByHand(screen, "C999");
        waitUntil(() -> errorStrip(screen).startsWith("容器不存在"));

        ((EditText) screen.findViewById(R.id.inputContainer)).setText("C002");
        final RFBindPackageActivity first = next(RFBindPackageActivity.class);
        first.findViewById(com.milavan.common.R.id.confirm).performClick();
        assertEquals("没有绑定的包裹", errorStrip(first));
        ((EditText) first.findViewById(R.id.package_code)).setText("PK1001");
        waitUntil(() -> "1".contentEquals(((TextView) first.findViewById(R.id.package_num)).getText()));

        ((EditText) screen.findViewById(R.id.inputContainer)).setText("C003");
        final RFBindPackageActivity second = next(RFBindPackageActivity.class);
        ((EditText) second.findViewById(R.id.package_code)).setText("PK1001");
        waitUntil(() -> errorStrip(second).length() > 0);
        assertEquals("包裹已绑定容器 C002", errorStrip(second));
    }
}
