/* Stand-in for the Alibaba NUI speech SDK: where its model files live. */
package com.alibaba.idst.nui;

import android.content.Context;

import java.io.File;

public class CommonUtils {

    public static String getModelPath(Context context) {
        return new File(context.getFilesDir(), "nui").getAbsolutePath();
    }

    /** The model directory is made ready; this engine needs no model files. */
    public static boolean copyAssetsData(Context context) {
        File dir = new File(getModelPath(context));
        return dir.isDirectory() || dir.mkdirs();
    }
}
