// Stand-in for the Alibaba file uploader SDK (arup): the server's answer to an upload.
package com.uploader.export;

import java.util.Map;

public interface ITaskResult {
    String getFileUrl();

    Map<String, String> getResult();
}
