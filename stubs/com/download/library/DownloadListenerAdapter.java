// Stand-in for the Downloader library (com.download.library): download callbacks, on the main thread.
package com.download.library;

import android.net.Uri;

public class DownloadListenerAdapter {

    public void onStart(String url, String userAgent, String contentDisposition, String mimetype,
                        long contentLength, Extra extra) {
    }

    public void onProgress(String url, long downloaded, long length, long usedTime) {
    }

    /** throwable is null on success; path is the file written. */
    public boolean onResult(Throwable throwable, Uri path, String url, Extra extra) {
        return false;
    }
}
