package com.milavan.one.hybrid.common.utils;

import android.content.Context;

import com.milavan.one.hybrid.cache.util.ContextUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtil {
    /**
     * Appends a titled line to the hybrid log file under the app's files dir.
     */
    public static synchronized void saveFile(String title, String content) {
        Context context = ContextUtil.getInstance().getContext();
        if (context == null) {
            return;
        }
        File file = new File(context.getFilesDir(), "hybrid_log.txt");
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(time + " " + title + content + "\n");
        } catch (IOException e) {
            Log.e("FileUtil", "save failed: " + e);
        }
    }
}
