/*
 * Base for request objects: subclasses call init with the API version, host key and path, and
 * getUrl joins the host for the current environment with the path.
 */
package com.milavan.base.network;

import com.milavan.base.init.task.AppEnvInit;

import java.util.List;

public class WRequest implements WHTTPJSON{

    private String apiVersion = "1.0.0";

    private String hostKey;

    private String path;

    private String url;

    protected void init(String apiVersion, String hostKey, String path){
        this.apiVersion = apiVersion;
        this.hostKey = hostKey;
        this.path = path;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public String getUrl() {
        // The URL is built once and cached, and setUrl replaces the cached value. The host list is
        // read at index 0 for daily, 1 for prepare and 2 otherwise, so a host key needs at least
        // three entries.
        if (url == null) {
            List<String> urlList = WHost.getHost(hostKey);
            StringBuilder urlBuilder = new StringBuilder();
            if (AppEnvInit.isDaily()) {
                urlBuilder.append(urlList.get(0));
            } else if (AppEnvInit.isPrepare()) {
                urlBuilder.append(urlList.get(1));
            } else {
                urlBuilder.append(urlList.get(2));
            }
            url = urlBuilder.append("/").append(path).toString();
        }
        return url;
    }
    protected void setUrl(String apiCode){this.url = apiCode;}
}
