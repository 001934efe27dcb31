package com.milavan.common.oss;

import android.app.Application;
import android.net.Uri;

import com.milavan.backend.BackendServer;
import com.milavan.backend.api.CommonApi;
import com.milavan.base.init.task.OssEnvInit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The OSS helper the capture view uploads photos with, over the OSS SDK, against the backend's bucket. */
@RunWith(RobolectricTestRunner.class)
public class PutObjectHelperTest {

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void photoIsStoredUnderItsKeyAndAWrongSecretIsRefused() throws Exception {
        BackendServer server = BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // the app's own OSS account (its keys are not in the code): here the backend's bucket
        CommonApi.plainAccessKeyId = "LTAI-wmp";
        CommonApi.plainAccessKeySecret = "wmp-secret";
        OssEnvInit.accessKeyId = "LTAI-wmp";
        OssEnvInit.accessKeySecret = "wmp-secret";
        OssEnvInit.bucketName = "wmpclient-bucket";
        OssEnvInit.endpoint = server.url();

        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        File photo = new File(app.getCacheDir(), "photo.jpeg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(jpeg);
        }
        String url = new PutObjectHelper(app, Uri.fromFile(photo)).putObjectFromLocalFile();
        String key = Uri.parse(url).getPath().replaceFirst("^/(wmpclient-bucket/)?", "");
        assertTrue(key, key.startsWith("wmpclient/Uploads/Photos/android_"));
        CommonApi.OssObject stored = CommonApi.object("wmpclient-bucket", key);
        assertNotNull(stored);
        assertArrayEquals(jpeg, stored.content);

        OssEnvInit.accessKeySecret = "wrong";
        assertEquals("", new PutObjectHelper(app, Uri.fromFile(photo)).putObjectFromLocalFile());
        // an unreadable picture is not sent
        assertEquals("", new PutObjectHelper(app, Uri.fromFile(new File(app.getCacheDir(), "none.jpeg"))).putObjectFromLocalFile());
    }
}
