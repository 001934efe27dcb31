package com.milavan.wireless.cdss.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * One background thread for the SDK's work off the ACCS callback thread, in posting order.
 */
public class DoradoExecutorService {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "CDSS_Executor");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
