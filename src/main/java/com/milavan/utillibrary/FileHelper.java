/*
 * Appends a string, encoded as GBK, to a daily text file in an interface folder on external
 * storage. Nothing is written when external storage is not mounted. The folder and file are
 * created on demand, and write or close failures are only logged at debug level.
 */
package com.milavan.utillibrary;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class FileHelper{
    private static final String TAG = FileHelper.class.getName();

    private static Set<String> using = new HashSet<String>();
    public static void writeToLog(String content){
        // The pattern gives one file per calendar day, named year-month-day followed by .txt, so
        // all calls on the same day share one file.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // 判断SD卡是否就绪
            String dirPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/interface";
            // 日志文件夹地址
            File dir = new File(dirPath);
            // 创建文件夹
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String data = simpleDateFormat.format(new Date());
            // The absolute path built above has no trailing separator, so one is added before the
            // file name is joined.
            if (!dirPath.endsWith(File.separator)) {
                dirPath = dirPath + File.separator;
            }
            // 根据当前日期，创建一个日志文件名称
            String fileName = data + ".txt";

            try {
                    /* 为了确保文件能够被成功创建 */
                File textfile = new File(dirPath+fileName);
                if (textfile.exists() == false) {
                    textfile = new File(dirPath+fileName);
                    textfile.createNewFile();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            // 以追加模式打开日志文件
            FileOutputStream fileOutputStream = null;
            try {
                // The second argument, true, opens the file in append mode, keeping earlier
                // entries in the day's file.
                fileOutputStream = new FileOutputStream(dirPath + fileName,
                        true);
                // 必须把fileOutputStream写到try里面，可能会遇到打不开的情况
                fileOutputStream.write(content.getBytes(Charset.forName("GBK")));
            }
            catch (FileNotFoundException e){
                Log.d(TAG, e.getMessage());
            } catch (IOException e) {
                Log.d(TAG, e.getMessage());
            }catch(Exception e) {
                Log.d(TAG, e.getMessage());
            } finally {
                try {
                    if (fileOutputStream != null)
                        fileOutputStream.close();
                } catch (IOException e) {
                    Log.d(TAG, e.getMessage());
                }
            }

        }

    }

}
