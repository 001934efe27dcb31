package com.milavan.common.update;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.update.UpdateActionType;
import com.alibaba.android.update4mtl.UpdatePriority;
import com.milavan.backend.BackendServer;
import com.milavan.backend.api.CommonApi;
import com.milavan.base.init.Launcher;
import com.milavan.base.init.task.AppEnvInit;
import com.milavan.common.activity.MannerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check offers an update the server announces. */
@RunWith(RobolectricTestRunner.class)
public class UpdateInitTest {

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void announcedUpdateIsOfferedAndDownloaded() throws Exception {
        BackendServer server = BackendServer.start();
        CommonApi.Release release = new CommonApi.Release();
        release.version = "99.0.0";
        release.pri = UpdatePriority.PRI_NORMAL_TYPE.getValue();
        release.url = server.url() + "/basic-bucket/mwms-99.0.0.apk";
        release.md5 = "0123456789abcdef0123456789abcdef";
        release.info = "修复扫描问题";
        CommonApi.announce("milavan_mwms_android", release);

        // as MwmsApp starts it
        Launcher.init(RuntimeEnvironment.getApplication());
        Launcher.execute(new AppEnvInit());
        Launcher.execute(new UpdateInit());

        // the check runs when a screen of the app comes to the front
        Robolectric.buildActivity(MannerActivity.class).setup();
        AlertDialog dialog = null;
        for (int i = 0; i < 300 && dialog == null; i++) {
            ShadowLooper.idleMainLooper();
            dialog = ShadowAlertDialog.getLatestAlertDialog();
            Thread.sleep(10);
        }
        assertNotNull(dialog);
        assertTrue(server.calls().contains("GET /update4mtl/check"));
        assertEquals("修复扫描问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices(); // the start's own (location tracking)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateActionType.ACTION_DOWNLOAD_INSTALL.toString(), download.getAction());
        assertEquals(release.url, download.getStringExtra("extra_update_download_url"));
        assertEquals("mwms-99.0.0.apk", download.getStringExtra("extra_update_download_file_name"));
        assertTrue(download.getBooleanExtra("extra_md5_is_switch_on", false));
    }
}
