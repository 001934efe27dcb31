package com.milavan.wireless.cdss;

import android.app.Application;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.alibaba.fastjson.JSONObject;
import com.milavan.backend.BackendServer;
import com.milavan.one.common.login.LoginManager;
import com.milavan.wireless.cdss.core.UpwardSync;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsFeed;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.milavan.cnloginsdk.LoginTestSupport.*;
import static com.milavan.wireless.cdss.CdssTestSupport.sentContent;
import static com.milavan.wireless.cdss.CdssTestSupport.settle;
import static org.junit.Assert.*;

/**
 * The sync SDK as the app runs it: OneApp's start sets it up on the ACCS client of the app key
 * (service "dorado"), login binds the user, whose id then goes with the requests, logout unbinds.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncStartTest {

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void afterLoginTheSyncSdkRunsForTheUserAndLogoutUnbinds() throws Exception {
        freshBackend();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("cnoneapp_android", CDSSContext.group);
        assertNull(CDSSContext.userId);

        Result login = new Result();
        LoginManager.doLogin(null, login);
        UserLoginActivity page = startNext(app, UserLoginActivity.class).get();
        passwordLogin(page, "worker", "worker123");
        waitFor(login::done);
        assertEquals("1001", CDSSContext.userId);
        assertEquals("1001", ACCSClient.getAccsClient("ONLINE_APP_KEY").getUserId());

        settle(app);
        AccsFeed.takeSent();
        UpwardSync.init("t_start");
        settle(app);
        JSONObject init = sentContent(AccsFeed.takeSent(), "t_start##init");
        JSONObject parameter = init.getJSONObject("content").getJSONObject("request_parameter");
        assertEquals("1001", parameter.getString("user_id"));
        assertEquals("cnoneapp_android", parameter.getString("group"));

        LoginManager.logout();
        waitFor(() -> CDSSContext.userId == null);
        assertNull(ACCSClient.getAccsClient("ONLINE_APP_KEY").getUserId());
    }
}
