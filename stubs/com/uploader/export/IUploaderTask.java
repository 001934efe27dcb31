// Stand-in for the Alibaba file uploader SDK (arup): one file to upload.
package com.uploader.export;

import java.util.Map;

public interface IUploaderTask {
    String getBizType();

    String getFilePath();

    String getFileType();

    Map<String, String> getMetaInfo();
}
