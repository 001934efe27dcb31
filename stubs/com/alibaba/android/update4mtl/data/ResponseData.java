/* Stand-in for the MTL update SDK: the update server's answer. */
package com.alibaba.android.update4mtl.data;

public class ResponseData {
    public boolean hasAvailableUpdate;
    public UpdateInfo updateInfo;

    public static class UpdateInfo {
        public String pri;
        public String version;
        public String url;
        public String patchUrl;
        public String md5;
        public String info;
    }
}
