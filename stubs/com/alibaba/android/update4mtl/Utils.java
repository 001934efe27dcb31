/* Stand-in for the MTL update SDK: reads the update server's JSON answer. */
package com.alibaba.android.update4mtl;

import com.alibaba.android.update4mtl.data.ResponseData;
import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;

public class Utils {

    /** The answer as ResponseData; an empty or unreadable body means no update. */
    public static ResponseData byte2Object(byte[] bytes) {
        ResponseData data = null;
        if (bytes != null && bytes.length > 0) {
            try {
                data = JSON.parseObject(new String(bytes, StandardCharsets.UTF_8), ResponseData.class);
            } catch (Exception ignored) {
                // unreadable: treated as no update
            }
        }
        if (data == null) {
            data = new ResponseData();
        }
        if (data.updateInfo == null) {
            data.hasAvailableUpdate = false;
        }
        return data;
    }
}
