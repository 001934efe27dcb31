/*
 * Records a crash to disk and then ends the app: when a thread throws an uncaught exception, the
 * handler gathers build properties and the stack trace into a CrashInfo, appends its printed log
 * to a per-day text file on external storage, and kills the process. The steps must run in order,
 * because collectDeviceInfo creates the crashInfo object that setError fills and writeToLog reads.
 */
package com.milavan.mwms.exceptionHandler;

import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashExceptionHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = CrashExceptionHandler.class.getSimpleName();
    private static final String FINGERPRINT = "FINGERPRINT";
    private static final String VERSION_RELEASE = "VERSION_RELEASE";
    private static final String DEVICE = "DEVICE";
    private static final String TIME = "TIME";
    private static final String BOARD = "BOARD";
    private static final String BRAND = "BRAND";
    private static final String VERSION_SDK = "VERSION_SDK";
    private CrashInfo crashInfo;


    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // collectDeviceInfo replaces crashInfo with a new object, so it has to run before
        // setError; calling setError first would fill an object that is then discarded.
        collectDeviceInfo();
        // The stack trace, including any chained causes that printStackTrace adds, is rendered
        // into a string through a PrintWriter over a StringWriter.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        crashInfo.setError(sw.toString());
        writeToLog();
        // Killing the process here ends the app, so the synchronous file write above is the only
        // record this handler leaves.
        exit();
    }

    public void collectDeviceInfo() {
        crashInfo = new CrashInfo();
        crashInfo.addDeviceInfo(BOARD, Build.BOARD);
        crashInfo.addDeviceInfo(BRAND, Build.BRAND);
        crashInfo.addDeviceInfo(DEVICE, Build.DEVICE);
        crashInfo.addDeviceInfo(FINGERPRINT, Build.FINGERPRINT);
        // Build.TIME is a long, so it is turned into a string like the other values.
        crashInfo.addDeviceInfo(TIME, String.valueOf(Build.TIME));
        crashInfo.addDeviceInfo(VERSION_SDK, String.valueOf(Build.VERSION.SDK_INT));
        crashInfo.addDeviceInfo(VERSION_RELEASE, Build.VERSION.RELEASE);
    }
    private void writeToLog() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // The log is written only while external storage is mounted; otherwise the crash leaves no
        // file.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            // There is one file per calendar day, named by the yyyy-MM-dd pattern plus ".txt".
            String file_name = sdf.format(new Date())+".txt";
            String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/milavan";
            File dir = new File(file_path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = null;
            try {
                file = new File(file_path + File.separator + file_name);
                if (!file.exists()) {
                    file.createNewFile();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            FileOutputStream fileOutput = null;
            try {
                // The stream is opened in append mode, so a later crash on the same day
                // is added after the earlier log.
                fileOutput = new FileOutputStream(file_path + File.separator + file_name, true);
                // The log text is encoded as GBK bytes, so readers of the file must decode it with
                // that charset.
                fileOutput.write(crashInfo.printLog().getBytes(Charset.forName("GBK")));
            } catch (FileNotFoundException e) {
                Log.d(TAG, e.getMessage());
            } catch (IOException e) {
                Log.d(TAG, e.getMessage());
            } catch (Exception e1){
                Log.d(TAG, e1.getMessage());
            } finally {
                if(fileOutput!=null) {
                    try {
                        fileOutput.close();
                    } catch (IOException e) {
                        Log.d(TAG, e.getMessage());
                    }
                }
            }
        }
    }
    public void exit() {
        Process.killProcess(Process.myPid());
    }

}
