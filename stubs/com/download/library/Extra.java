// Stand-in for the Downloader library (com.download.library): the download's settings.
package com.download.library;

import java.io.File;

public class Extra {
    protected String url;
    protected File file;
    protected boolean uniquePath = true;
    protected boolean forceDownload;

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }
}
