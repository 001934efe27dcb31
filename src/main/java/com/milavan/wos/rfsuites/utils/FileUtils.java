/*
 * Loads a YAML config into an object of the given class. It prefers a file in a folder on external
 * storage and falls back to a file of the same name in the app's assets. Both readers catch every
 * exception, print it and return null, so a null result means neither source gave a usable object.
 */
package com.milavan.wos.rfsuites.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.yaml.snakeyaml.Yaml;

public class FileUtils {

    private static final String TAG = FileUtils.class.getSimpleName();

    public static final String CONFIG_DIR = "ecs_core";

    /**
     * 加载位置逻辑
     * 优先读取外部存储中的配置文件，读取不到时读取 assets 中的配置
     * @param fileName
     * @param dir
     */
    public static <T> T loadWithPriority(Context context, String fileName, String dir, Class cls) {
        T object = readConfigFromSDCard(fileName, dir, cls);
        if (object == null) {
            // 读取本地配置
            object = readConfigFromAssert(context, fileName, cls);
        }

        return object;
    }

    /**
     * assets读取默认配置
     *
     * @param context
     * @param fileName
     * @return
     */
    private static <T> T readConfigFromAssert(Context context, String fileName, Class cls) {
        // try-with-resources closes the asset stream even when parsing throws.
        try (InputStream inputStream = context.getAssets().open(fileName)) {
            Yaml yaml = new Yaml();
            return (T) yaml.loadAs(inputStream, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 外部存储读取配置
     *
     * @param fileName
     * @return
     */
    private static <T> T readConfigFromSDCard(String fileName, String dir, Class cls) {
        File root = Environment.getExternalStorageDirectory();
        root = new File(root, dir);
        // A missing folder, or a path that is a plain file, goes straight to the asset fallback.
        if (!root.exists() || !root.isDirectory()) {
            return null;
        }

        File file = new File(root, fileName);
        // A missing file, or a directory with that name, also falls back to the assets.
        if (!file.exists() || file.isDirectory()) {
            return null;
        }
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            Yaml yaml = new Yaml();
            return (T) yaml.loadAs(inputStream, cls);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally on both the success path and the exception path.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
