/*
 * Turns the reader's incoming byte stream into frames and sends outgoing commands. receiveData
 * puts any bytes held from the previous call in front of the new ones, scans for the head byte,
 * reads the next byte as a length and cuts a frame of length plus two bytes. Each frame goes to
 * analyzeExtractData, which reports it raw, tests its length and checksum, wraps it in a
 * ReceiveBean and passes it to the subclass's analyzeData. A frame cut off at the buffer's end
 * waits in mUnprocessedBytes for the next call.
 */
package com.lanmevia.reader.rfid.base;

import com.lanmevia.reader.base.BaseData;
import com.lanmevia.reader.base.BaseReader;
import com.lanmevia.reader.rfid.bean.receive.ReceiveBean;
import com.lanmevia.reader.rfid.config.Head;
import com.lanmevia.reader.rfid.observer.ProcessObservable;
import com.lanmevia.reader.rfid.reader.RFIDReader;
import com.lanmevia.reader.util.ArrayUtils;
import com.lanmevia.reader.util.CheckUtils;

import java.util.Observer;

public abstract class BaseRFIDReader extends BaseReader implements RFIDReader {
    private OnRawDataCallback mOnDataCallback;
    protected OnNewCmdCallback mOnNewCmdCallback;
    /**
     * Bytes of a frame cut off at the end of one receiveData call, merged in front of the next
     * call's bytes; null when nothing is pending.
     */
    private byte[] mUnprocessedBytes = null;
    /**
     * Created by the first addObserver, so it is null until then; deleteObserver and release check
     * for that.
     */
    protected ProcessObservable mObservable;
    /**
     * Protected so subclasses can set it; while true, the next sendData first writes the wake-up
     * bytes, which clears it.
     */
    protected boolean mIsInterfaceBoardSleep = false; //接口板是否睡眠

    @Override
    public void setOnRawDataCallback(OnRawDataCallback dataCallback) {
        mOnDataCallback = dataCallback;
    }

    @Override
    public void setOnNewCmdCallback(OnNewCmdCallback newCmdCallback) {
        mOnNewCmdCallback = newCmdCallback;
    }


    @Override
    public void addObserver(Observer observer) {
        if (mObservable == null) {
            mObservable = new ProcessObservable();
        }
        mObservable.addObserver(observer);
    }

    @Override
    public void deleteObserver(Observer observer) {
        if (mObservable != null) {
            mObservable.deleteObserver(observer);
        }
    }

    /**
     * 发送数据
     *
     */
    @Override
    public int sendData(BaseData sendData) {
        if (mIsInterfaceBoardSleep) {
            wakeupInterfaceBoard();
        }
        byte[] sendBytes = sendData.getBytes();
        int writeSize = write(sendBytes);
        if (mOnDataCallback != null) {
            mOnDataCallback.onSendData(sendBytes);
        }
        return writeSize;
    }

    @Override
    protected void receiveData(byte[] bytes) {
        //如果有未处理字节，那么拼到新的数据前面（未处理字节一般是被分包后，分不完整的数据加到新数据前面）
        if (mUnprocessedBytes != null) {
            bytes = ArrayUtils.mergeBytes(mUnprocessedBytes, bytes);
        }
        int newCmdIndex = 0;
        int dataLen = bytes.length;
        for (int i = 0; i < dataLen; i++) {
            //包头 0xA0
            if (bytes[i] == Head.HEAD) {
                int nextIndex = i + 1;
                //当前字节的下一位还不够取长度（当前字节下一个就该是长度字节），下面的取长度的步骤就要略过，把剩下的字节存入缓存，包含当前字节（分包了）
                if (nextIndex >= dataLen) {
                    mUnprocessedBytes = new byte[]{bytes[i]};
                    return;
                }

                // Masking turns the signed byte into 0..255; with the head at i the frame ends at
                // i + 1 + len, so len 3 at i 0 gives a 5-byte frame at indices 0..4.
                int len = bytes[nextIndex] & 0xFF;
                int endIndex = nextIndex + len;
                //下一位的下个位置应该是包尾，如果下一位和长度相加后已经越界，说明当前不是完整的一条指令，将未解析数据存入缓存
                if (endIndex >= dataLen) {
                    // After earlier frames were cut, bytes from the end of the last one onward are
                    // kept, including any before this head; with none cut, the whole merged buffer
                    // is kept.
                    if (newCmdIndex > 0) {
                        mUnprocessedBytes = new byte[dataLen - newCmdIndex];
                        System.arraycopy(bytes, newCmdIndex, mUnprocessedBytes, 0, mUnprocessedBytes.length);
                    } else {
                        mUnprocessedBytes = bytes;
                    }
                    return;
                }

                //从获取的包中提取一份完整的数据包
                byte[] newCmdBytes = new byte[len + 2];
                System.arraycopy(bytes, i, newCmdBytes, 0, newCmdBytes.length);

                analyzeExtractData(newCmdBytes);

                //当前解析新数据的包尾正好是总数据的最后一位数据
                if (endIndex + 1 == dataLen) {
                    //所有数据都已解析剩余字节即干净的一条完整指令，无需将已解析的包存入缓存
                    mUnprocessedBytes = null;
                    return;
                }

                //下一条指令的起始位置；循环自增后 i 指向该位置
                newCmdIndex = i + len + 2;
                // Minus one because the loop increment follows: a 5-byte frame at 0 gives
                // newCmdIndex 5, and the next check is at index 5.
                i = newCmdIndex - 1;
            }
        }
        // Everything was parsed or was not a frame: nothing is kept for the next call.
        mUnprocessedBytes = null;
    }

    /**
     * 分析提取出的数据
     * 进行校验，分发数据给指定监听器
     */
    private void analyzeExtractData(byte[] extractData) {
        // The raw callback gets every cut frame, including ones that the length or checksum test
        // then drops.
        if (mOnDataCallback != null) {
            mOnDataCallback.onReceiveData(extractData);
        }
        if (!CheckUtils.checkArrayLen(extractData, 5)) {
            return;
        }
        if (!CheckUtils.verifyChecksum(extractData))
            return;
        // The ReceiveBean constructor repeats the length test and throws when it fails, so the
        // test above keeps it from throwing here.
        ReceiveBean receiveBean = new ReceiveBean(extractData);

        analyzeData(receiveBean);

    }

    /**
     * 分析接收到的数据
     *
     */
    protected abstract void analyzeData(ReceiveBean receiveBean);

    private void wakeupInterfaceBoard() {
        mIsInterfaceBoardSleep = false;
        // Sixteen zero bytes, written before the command that sendData goes on to write.
        write(new byte[16]);
    }

    @Override
    public void release() {
        super.release();
        if (mObservable != null) {
            mObservable.deleteObservers();
        }
        if (mOnDataCallback != null) {
            mOnDataCallback = null;
        }
        if (mOnNewCmdCallback != null) {
            mOnNewCmdCallback = null;
        }
        if (mUnprocessedBytes != null) {
            mUnprocessedBytes = null;
        }

    }
}
