/*
 * Runs reader messages through processors on a background thread pool. Callers register an
 * RProcessor under a string key and then pass messages to collect, which returns at once. A pool
 * thread derives the key with MessageUtils.buildNameKey and runs the matching processor. A message
 * with no registered processor is logged and dropped, and a processor exception is logged rather
 * than rethrown.
 */
package com.milavan.rlab.rfid.collection;

import com.milavan.rlab.rfid.collection.message.RMessage;
import com.milavan.rlab.rfid.collection.processor.RProcessor;
import com.milavan.rlab.rfid.log.RFIDLogger;
import com.milavan.rlab.rfid.util.MessageUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MessageCollection {

    private Executor executor;

    private Map<String, RProcessor> processorMap;

    public MessageCollection() {
        processorMap = new HashMap<>();
        // The work queue is unbounded, so the pool never grows past its four core threads and
        // extra tasks wait in the queue. Messages may therefore be processed concurrently and out
        // of submission order.
        executor = new ThreadPoolExecutor(4, 8, 1000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public void registerProcessor(String category, RProcessor processor) {
        processorMap.put(category, processor);
    }

    public void collect(RMessage message) {
        executor.execute(new CollectMessageRunnable(message));
    }


    private class CollectMessageRunnable implements Runnable {

        private RMessage message;

        public CollectMessageRunnable(RMessage message) {
            this.message = message;
        }

        @Override
        public void run() {
            RProcessor processor = processorMap.get(MessageUtils.buildNameKey(message));
            if (processor != null) {
                try {
                    processor.process(message);
                } catch (Exception e) {
                    RFIDLogger.e("asd", "消息处理异常" + message.getCategory() + " : " + message.toString(), e);
                }
            } else {
                RFIDLogger.i("asd", "未知消息类型，请设置相应的RProcessor");
            }

        }
    }
}
