// Stand-in for the Alibaba NUI speech SDK's helpers (com.alibaba.idst.nui.CommonUtils): the folder
// the offline voice model is kept in, and copying it there.
package com.alibaba.idst.nui;

import android.content.Context;

import java.io.File;

public class CommonUtils {
    public static String getModelPath(Context context) {
        return new File(context.getFilesDir(), "nui_model").getAbsolutePath();
    }

    public static boolean copyAssetsData(Context context) {
        File dir = new File(getModelPath(context));
        return dir.isDirectory() || dir.mkdirs();
    }
}
