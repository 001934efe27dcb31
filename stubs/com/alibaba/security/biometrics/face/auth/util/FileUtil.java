// Stand-in for the Alibaba face-liveness SDK (biometrics): writes a file.
package com.alibaba.security.biometrics.face.auth.util;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtil {
    public static boolean save(File file, byte[] data) {
        if (data == null) {
            return false;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
