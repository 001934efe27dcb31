/*
 * Base64-decodes text and gunzips byte arrays in memory; gunzip reports empty input and read
 * errors by returning null rather than throwing.
 */
package com.milavan.blueprint;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

public class ZipUtil {
    //进行base64解码
    public static byte[] base64Decoding(String source) {
        // Malformed input throws IllegalArgumentException.
        return Base64.decode(source, Base64.DEFAULT);
    }

    //进行gunzip解压缩
    public static byte[] gunzip(byte[] content) {

        // Null or empty input yields null, so callers must check the result before use.
        if (content == null || content.length == 0) {
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ByteArrayInputStream byteArrayInputStream = null;
        GZIPInputStream gzipInputStream = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(content);
            gzipInputStream = new GZIPInputStream(byteArrayInputStream);
            // Copies up to 1024 bytes per read until read returns -1; a 2500-byte result needs at
            // least three reads.
            byte[] buffer = new byte[1024];
            int n;
            while ((n = gzipInputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, n);
            }
            byteArrayOutputStream.flush();
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            // Data that is not gzip or is truncated lands here, is logged, and falls through to
            // the null return below.
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike; any close error is swallowed by closeQuietly.
            closeQuietly(gzipInputStream);
            closeQuietly(byteArrayInputStream);
            closeQuietly(byteArrayOutputStream);
        }
        return null;
    }

    //关闭资源
    public static void closeQuietly(InputStream inputStream) {
        // Ignores null and swallows any IOException thrown by close.
        try {
            if (null != inputStream) {
                inputStream.close();
            }
        } catch (IOException e) {
        }

    }

    public static void closeQuietly(OutputStream outputStream) {
        try {
            if (null != outputStream) {
                outputStream.close();
            }
        } catch (IOException e) {
        }
    }
}
