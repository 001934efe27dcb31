// Stand-in for the Alibaba file uploader SDK (arup): queues uploads.
package com.uploader.export;

import android.os.Handler;

public interface IUploaderManager {
    boolean uploadAsync(IUploaderTask task, ITaskListener listener, Handler handler);
}
