/*
 * Moves tags from MultiTagMessage batches to an RTransfer on a single dedicated thread. process,
 * which MessageCollection may call from several pool threads, can decrypt each EPC in place before
 * putting the tag on a shared queue. A daemon worker, started on the first call, takes tags one at
 * a time and passes them to dispatchTag. Tags in one batch keep their order, but batches processed
 * at the same time may interleave.
 */
package com.milavan.rlab.rfid.collection.processor;

import android.text.TextUtils;

import com.milavan.rlab.rfid.EPCTag;
import com.milavan.rlab.rfid.collection.message.MultiTagMessage;
import com.milavan.rlab.rfid.collection.message.RMessage;
import com.milavan.rlab.rfid.log.RFIDLogger;
import com.milavan.rlab.rfid.util.EncryptUtil;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class MultiTagProcessor implements RProcessor {
    /**
     * Static, so this switch applies to every instance. It is read once per tag, so a change takes
     * effect in the middle of a batch.
     */
    public static boolean isDecodeEpc = true;

    private LinkedBlockingQueue<EPCTag> queue = new LinkedBlockingQueue<>();
    private DispatchTagWorker dispatchTagWorker = new DispatchTagWorker();
    private RTransfer transfer;

    public MultiTagProcessor(RTransfer transfer) {
        this.transfer = transfer;
    }

    @Override
    public void process(RMessage message) {
        if (message instanceof MultiTagMessage) {
            MultiTagMessage multiTagMessage = (MultiTagMessage) message;
            // The lock lets only one caller see the thread in state NEW and start it. Calling
            // start a second time would throw IllegalThreadStateException.
            synchronized (this) {
                if (dispatchTagWorker.getState().equals(Thread.State.NEW)) {
                    dispatchTagWorker.setDaemon(true);
                    dispatchTagWorker.start();
                }
            }
            if (multiTagMessage.epcTagList == null) {
                RFIDLogger.w("asd", "消息标签内容为空");
                return;
            }

            //顺序遍历发送数据，目前采用LinkedBlockingQueue进行同步，仅接受收发送TagData类型数据，其他抛弃
            for (EPCTag epc : multiTagMessage.epcTagList) {
                if (isDecodeEpc) {
                    decodeEpc(epc);
                }
                try {
                    // The queue was created without a capacity, so this offer does not wait for
                    // space.
                    queue.offer(epc, 500, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    RFIDLogger.e("asd", "MultiTagProcessor offer tag error :", e);
                }
            }
        } else {
            RFIDLogger.w("asd", "消息处理器匹配异常");
        }
    }

    private void decodeEpc(EPCTag epcTag) {
        String originCode = epcTag.getEpc();
        String decodeCode = EncryptUtil.tryDecryptRfid(originCode);
        // A null or empty decryption result keeps the original EPC.
        if (TextUtils.isEmpty(decodeCode)) {
            decodeCode = epcTag.getEpc();
        }
        epcTag.setEpc(decodeCode);
    }

    private class DispatchTagWorker extends Thread {

        @Override
        public void run() {
            super.run();
            while (true) {
                try {
                    EPCTag tag = queue.take();
                    transfer.dispatchTag(tag);
                } catch (InterruptedException e) {
                    RFIDLogger.w("asd", "DispatchTagWorker : ", e);
                }
            }
        }
    }
}
