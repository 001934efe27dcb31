// Stand-in for LiteCommon's io.FileUtils (litesuits): whole-file text read/write in UTF-8.
package com.litesuits.common.io;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtils {

    public static String readFileToString(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    public static void write(File file, CharSequence data) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        Files.write(file.toPath(), String.valueOf(data).getBytes(StandardCharsets.UTF_8));
    }

    public static boolean deleteQuietly(File file) {
        if (file == null) {
            return false;
        }
        try {
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                if (children != null) {
                    for (File c : children) {
                        deleteQuietly(c);
                    }
                }
            }
            return file.delete();
        } catch (Exception e) {
            return false;
        }
    }
}
