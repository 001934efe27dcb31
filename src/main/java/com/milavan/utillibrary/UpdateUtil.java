/*
 * A lazily created singleton that holds one CallBack and formats download progress text.
 * setUpdateInfo stores the callback, and invokeCallBack runs it, doing nothing when none is set.
 * getProgress joins the written and total byte counts, each scaled to B, KB, MB or GB by
 * byte2FitMemorySize.
 */
package com.milavan.utillibrary;

import java.util.Locale;

public class UpdateUtil {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object.
     */
    private static volatile UpdateUtil updateUtil;
    private CallBack callBack;
    public static UpdateUtil getInstance(){
        if(updateUtil == null){
            synchronized (UpdateUtil.class){
                if(updateUtil == null){
                    updateUtil = new UpdateUtil();
                }
            }
        }
        return updateUtil;
    }

    public void setUpdateInfo(CallBack callBack){
        this.callBack =callBack;
    };

    public void invokeCallBack(){
        if(callBack!= null){
            callBack.callBack();
        }
    }

    public String getProgress(long bytesWritten, long totalSize) {
        // For example, getProgress(1536, 3145728) gives "当前进度1.5KB/3.0MB", since 1536/1024 = 1.5
        // and 3145728/1048576 = 3.0.
        return "当前进度"+byte2FitMemorySize(bytesWritten)+ "/" + byte2FitMemorySize(totalSize) ;
    }

    /**
     * Limits are powers of 1024, and the value is shown with one decimal in the default locale, so
     * some locales use a comma. A negative count gives "", and 1023 gives "1023.0B".
     */
    private  String byte2FitMemorySize(long byteNum) {

        if (byteNum < 0) {
            return "";
        } else if (byteNum < 1024) {
            return String.format(Locale.getDefault(),"%.1fB", (double) byteNum);
        } else if (byteNum < 1048576) {
            return String.format(Locale.getDefault(),"%.1fKB", (double) byteNum / 1024);
        } else if (byteNum < 1073741824) {
            return String.format(Locale.getDefault(),"%.1fMB", (double) byteNum / 1048576);
        } else {
            return String.format(Locale.getDefault(),"%.1fGB", (double) byteNum / 1073741824);
        }
    }


}
