package com.milavan.wireless.cdss.core.facade;

import com.milavan.wireless.cdss.core.DoradoExecutorService;
import com.milavan.wireless.cdss.core.DownwardSync;
import com.milavan.wireless.cdss.utils.DoradoLogger;

/**
 * Hands pushed frames to DownwardSync on the SDK thread, in arrival order.
 */
public class SyncFacade {

    public static void notifyUpdate(final String data, final String source) {
        DoradoLogger.d("SyncFacade", "notify update from {}", source);
        DoradoExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DownwardSync.update(data);
                } catch (Exception e) {
                    DoradoLogger.e("SyncFacade", "DownwardSync.update fail, source=" + source, e);
                }
            }
        });
    }

    private SyncFacade() {
    }
}
