package com.milavan.mwms.exceptionHandler;

import android.os.Environment;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.*;

/**
 * MwmsApp installs CrashExceptionHandler at start: an exception no one catches is written, with
 * the device lines, to the day's crash log on external storage, and the process is ended.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {

    @Test
    public void uncaughtExceptionIsWrittenToTheDaysLog() throws Exception {
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(installed instanceof CrashExceptionHandler);
        File log = new File(Environment.getExternalStorageDirectory(),
                "milavan/" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".txt");

        // no storage mounted: nothing is written, the process still ends
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        crashOnAThread("first");
        assertFalse(log.exists());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        crashOnAThread("扫描枪断开");
        String text = new String(Files.readAllBytes(log.toPath()), Charset.forName("GBK"));
        assertTrue(text.startsWith("BOARD="));
        assertTrue(text.contains("VERSION_SDK=35"));
        assertTrue(text.contains("java.lang.IllegalStateException: 扫描枪断开"));
    }

    private static void crashOnAThread(String message) throws InterruptedException {
        Thread t = new Thread(() -> {
            throw new IllegalStateException(message);
        });
        t.start();
        t.join();
    }
}
