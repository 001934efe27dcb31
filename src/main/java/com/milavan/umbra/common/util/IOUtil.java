/*
 * Static helpers for stream and file I/O: closing quietly, reading a stream into bytes, and
 * copying a file or stream into a file. IOExceptions are printed, not thrown, and the copy methods
 * report failure by returning false.
 */
package com.milavan.umbra.common.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

public class IOUtil {

    /**
     * Null is ignored and a failed close is only printed, so this can sit in a finally block
     * without a nested try.
     */
    public static void closeStream(Closeable stream) {
        if(stream != null){
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static byte[] toByteArray(InputStream inputStream) throws IOException {
        // The buffer length comes from available() once; the loop fills at most that many bytes
        // and stops early when read returns -1 at end of stream.
        byte[] buffer = new byte[inputStream.available()];
        int offset = 0;
        int numRead = 0;
        try {
            while (offset < buffer.length && (numRead = inputStream.read(buffer, offset, buffer.length - offset)) >= 0) {
                offset += numRead;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The input stream is closed here in every case, so callers must not reuse it after
            // this call.
            inputStream.close();
        }
        return buffer;
    }

    public static boolean copyFile(File originFile,File newFile){
        FileInputStream fi = null;
        FileOutputStream fo = null;
        FileChannel in = null;
        FileChannel out = null;
        try {
            // 如果输出文件不存在，就创建这个文件
           if (!newFile.exists()) {
               newFile.createNewFile();
           }
           fi = new FileInputStream(originFile);
            fo = new FileOutputStream(newFile);
           in = fi.getChannel();// 得到对应的文件通道
           out = fo.getChannel();// 得到对应的文件通道
           in.transferTo(0, in.size(), out);// 连接两个通道，并且从in通道读取，然后写入out通道
        } catch (IOException e) {
           e.printStackTrace();
           return false;
        }finally{
            try {
                // Closing these two streams also closes the channels obtained from them.
                if(fi != null){
                    fi.close();
                }
                if(fo != null){
                    fo.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Unlike toByteArray, this never closes the input stream; the caller still owns it.
     */
    public static boolean copyFile(InputStream in, File dstFile){
        final int BUFFER_SIZE = 8196;
        FileOutputStream fo = null;
        try {
            if (!dstFile.exists()) {
                dstFile.createNewFile();
            }
            fo = new FileOutputStream(dstFile);
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = in.read(buffer)) != -1) {
                fo.write(buffer, 0, len);
            }
            // fo is closed here and again in finally through closeStream; closing an already
            // closed FileOutputStream has no further effect.
            fo.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }finally {
            closeStream(fo);
        }
        return true;
    }

}
