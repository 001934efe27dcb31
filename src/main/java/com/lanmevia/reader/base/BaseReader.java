package com.lanmevia.reader.base;

import com.lanmevia.reader.rfid.base.WriteStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 读写器的收发通道: 输入流由读线程读取并交给 receiveData, 发送写入输出流或 WriteStream
 */
public abstract class BaseReader {
    private InputStream mInputStream;
    private OutputStream mOutputStream;
    private WriteStream mWriteStream;
    private Thread mReadThread;
    private volatile boolean mConnected;

    public synchronized void initReader(InputStream in, OutputStream out) {
        release();
        mInputStream = in;
        mOutputStream = out;
        mConnected = true;
        if (in != null) {
            final InputStream input = in;
            mReadThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    byte[] buffer = new byte[1024];
                    try {
                        int len;
                        while (mConnected && (len = input.read(buffer)) != -1) {
                            if (len > 0) {
                                byte[] bytes = new byte[len];
                                System.arraycopy(buffer, 0, bytes, 0, len);
                                receiveData(bytes);
                            }
                        }
                    } catch (IOException ignored) {
                    }
                    synchronized (BaseReader.this) {
                        if (mReadThread == Thread.currentThread()) {
                            mConnected = false;
                        }
                    }
                }
            }, "rfid-reader-read");
            mReadThread.setDaemon(true);
            mReadThread.start();
        }
    }

    public synchronized void initReader(WriteStream writeStream) {
        release();
        mWriteStream = writeStream;
        mConnected = true;
    }

    public boolean isConnected() {
        return mConnected;
    }

    /**
     * 外部通道(如蓝牙通知)收到的数据
     */
    public void setReadData(byte[] bytes) {
        if (bytes != null && bytes.length > 0) {
            receiveData(bytes);
        }
    }

    protected int write(byte[] bytes) {
        if (!mConnected) {
            return 0;
        }
        if (mWriteStream != null) {
            mWriteStream.write(bytes);
            return bytes.length;
        }
        if (mOutputStream != null) {
            try {
                mOutputStream.write(bytes);
                mOutputStream.flush();
                return bytes.length;
            } catch (IOException e) {
                return 0;
            }
        }
        return 0;
    }

    protected abstract void receiveData(byte[] bytes);

    public synchronized void release() {
        mConnected = false;
        closeQuietly(mInputStream);
        closeQuietly(mOutputStream);
        if (mReadThread != null) {
            mReadThread.interrupt();
            mReadThread = null;
        }
        mInputStream = null;
        mOutputStream = null;
        mWriteStream = null;
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
