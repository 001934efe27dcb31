/*
 * Appends print log lines to a per-day text file under the print folder of external storage, but
 * only while PrintCOnfig enables print logging. Callers get the shared instance from getInstance()
 * and call savePrintLog. savePrintLog hands each message to one background thread, so file writes
 * happen off the caller's thread and in the order they were submitted. Each message becomes one
 * line in a file named by the current date in yyyy-MM-dd form.
 */
package com.milavan.blueprint;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 日志管理器
 */

public class Logger {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile Logger logger;

    private static ExecutorService executorService = Executors.newSingleThreadExecutor();

    public static Logger getInstance() {
        if (logger == null) {
            synchronized (Logger.class) {
                if (logger == null) {
                    logger = new Logger();
                    return logger;
                }
            }
        }
        return logger;
    }


    /**
     * 打印日志写入到文件里面
     *
     * @param message
     */
    public void savePrintLog(final String message) {
        //日志存储标记关闭
        if (!PrintCOnfig.getInstance().isSavePrintLog()) {
            return;
        }
        if (executorService == null) {
            executorService = Executors.newSingleThreadScheduledExecutor();
        }
        // The check of the flag happens on the caller's thread at submit time, so turning logging
        // off later does not cancel messages already queued.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                writeToLog(message);
            }
        });
    }

    /**
     * 写入日志
     *
     * @param message
     */
    private void writeToLog(String message) {
        // SimpleDateFormat is not thread-safe, so a new one is built on each call; its date-only
        // pattern gives one file per day.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // When external storage is not mounted, the message is dropped without any error.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/print";
            File file = new File(path);
            if (!file.exists()) {
                // If mkdirs fails, opening the stream below throws FileNotFoundException, which is
                // caught, and the message is dropped.
                boolean result = new File(path).mkdirs();
            }
            String name = df.format(new Date()) + ".txt";
            try {
                File customerFile = new File(path + File.separator + name);
                if (!customerFile.exists()) {
                    boolean result = new File(path + File.separator + name).createNewFile();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            FileOutputStream fileOutputStream = null;
            try {
                // The true argument opens the file in append mode, so earlier lines of the same
                // day are kept.
                fileOutputStream = new FileOutputStream(path
                        + File.separator + name, true);
                // The message is encoded as UTF-8; the newline uses the default charset, which is
                // also UTF-8 on Android.
                fileOutputStream.write(message.getBytes(Charset.forName("utf-8")));
                fileOutputStream.write("\n".getBytes());
                fileOutputStream.flush();
            } catch (FileNotFoundException e) {

            } catch (IOException e) {

            } catch (Exception e) {

            } finally {
                //关闭资源
                if (fileOutputStream != null) {
                    try {
                        // Closing in finally releases the file handle even when a write fails;
                        // errors on close are ignored as well.
                        fileOutputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }
}
