package com.alibaba.security.rp.utils;

import android.content.Context;

import com.alibaba.security.biometrics.face.auth.util.DESCoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

/**
 * 解密刷脸流程保存的加密图片，返回明文文件路径(失败返回 null)
 */
public class DecryptUtil {

    public static String decrypt(String key, String encryptedPath, Context context) {
        if (key == null || encryptedPath == null) {
            return null;
        }
        try {
            RandomAccessFile in = new RandomAccessFile(encryptedPath, "r");
            byte[] data;
            try {
                data = new byte[(int) in.length()];
                in.readFully(data);
            } finally {
                in.close();
            }
            byte[] plain = DESCoder.decrypt(data, DESCoder.initKey(key));
            File out = new File(context.getCacheDir(), new File(encryptedPath).getName() + ".jpg");
            FileOutputStream fos = new FileOutputStream(out);
            try {
                fos.write(plain);
            } finally {
                fos.close();
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
