/*
 * Gives web pages three photo actions: take a photo with the camera, pick an image from the
 * gallery, and upload a local file. The first two only start an activity for a result from the top
 * activity in ActivityStack, using the request codes declared here; this class sends no answer for
 * them. Upload keeps the page callback, builds a Uri for the file, and requests storage
 * credentials from StsClient. Once credentials arrive it uploads through OssUploadClient and
 * reports success or failure on the main thread.
 */
package com.milavan.common.h5.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.base.init.OssCallback;
import com.milavan.base.init.OssUploadClient;
import com.milavan.base.init.StsClient;
import com.milavan.common.h5.windvane.WVWebviewActivity;
import com.milavan.common.util.ImageUtil;
import com.milavan.common.utils.ToastUtil;
import com.milavan.one.common.oneapp.OneApp;
import com.milavan.umbra.activity.ActivityStack;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 提供给h5的拍照功能
 */

public class CNCPhoto extends WVApiPlugin {
    private static final String ACTION_TAKEPHOTO = "takePhoto";
    private static final String ACTION_SELECTIMAGE ="selectPhotoFromAlbum";
    private static final String UPLOAD = "upload";

    public final static int REQ_IMAGE_CHOOSE = 30002;
    public static final int REQ_CAPTURE_IMAGE = 30003;
    private WVCallBackContext callback;
    private boolean isAndroidQ=android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q;
    private static ExecutorService executorService = Executors.newSingleThreadExecutor();
    private static Class<?> aClass;
    private static Class<?> aClasss;
    private static Object o;
    private static Object os;

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        // Every action first stores the page callback on the top activity when that activity is a
        // WVWebviewActivity, upload included.
        Activity activity = ActivityStack.getTopActivity();
//                Activity 转 WVWebviewActivity
        if (activity instanceof WVWebviewActivity) {
            ((WVWebviewActivity) activity).setNavigatorJSCallback(callbackContext);
        }
        if (action.equals(ACTION_TAKEPHOTO)) {
            takePhoto();
            return true;
        } else if (action.equals(ACTION_SELECTIMAGE)) {
            selectPhoto();
            return true;
        }else if(action.equals(UPLOAD)){
            // callback is one shared field, so a later upload replaces it; initSts copies it into
            // cb so each upload answers its own caller.
            callback=callbackContext;
            upload(params);
            return true;
        }
        return false;
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT names the Uri the camera app writes the full image to, and the write-grant
        // flag lets it write there.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUtil.getUri(ActivityStack.getTopActivity(),true));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        ActivityStack.getTopActivity().startActivityForResult(intent, REQ_CAPTURE_IMAGE);
    }

    private  void selectPhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // createChooser wraps the GET_CONTENT request so the user picks the source app; the pick
        // returns under REQ_IMAGE_CHOOSE.
        Intent pickintent=Intent.createChooser(intent, "选择图片");
        ActivityStack.getTopActivity().startActivityForResult(pickintent, REQ_IMAGE_CHOOSE);
    }


    public void upload(String params){
        JSONObject JsonParams= JSON.parseObject(params);
        String localUrl=JsonParams.getString("localPath");
        Uri uri;
        // Android 10 and up, and any SDK above 23, get a FileProvider content Uri; only SDK 23 and
        // below use Uri.fromFile. For example, SDK 23 gets a file Uri and SDK 24 gets a content
        // Uri.
        if(isAndroidQ){
            Environment.getExternalStorageState();
            uri = FileProvider.getUriForFile(ActivityStack.getTopActivity(), "com.milavan.one.provider", new File(localUrl));
        }else{
            if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                uri = FileProvider.getUriForFile(ActivityStack.getTopActivity(), "com.milavan.one.provider", new File(localUrl));
            } else {
                uri = Uri.fromFile(new File(localUrl));
            }
        }
        initSts(localUrl,uri);
    }

    private void initSts(String localUrl, Uri uri){
        final WVCallBackContext cb = callback;
        // The upload runs inside the credential callback, so it starts only after credentials are
        // fetched. A null return from uploadV2 counts as failure; anything else is appended to a
        // fixed base address.
        StsClient.getInstance().querySts(new OssCallback() {
            @Override
            public void ossGetSuccess() {
                String url = new OssUploadClient().uploadV2(OneApp.instance(), "RF-IMG", localUrl, uri);
                if(url != null){
                    // Results are posted to the main looper because the credential callback need
                    // not run on it. A successful result always carries success=true and the full
                    // URL.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            final WVResult result = new WVResult();
                            result.addData("success",true);
                            result.addData("url","https://basic-bucket.oss-cn-hangzhou.aliyuncs.com/"+url);
                            if(cb != null){
                                cb.success(result);
                            }
                        }
                    });
                }else{
                    answerUploadFailed(cb);
                }

            }

            @Override
            public void ossGetError() {
                // A credential failure shows a short toast and answers the page, whereas a failed
                // upload answers without the toast.
                ToastUtil.showShort("上传失败");
                answerUploadFailed(cb);
            }
        });
    }

    /**
     * Failure is still delivered through success(), with success=false and url set to an empty
     * string, so the page tells outcomes apart by the flag.
     */
    private static void answerUploadFailed(final WVCallBackContext cb) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final WVResult result = new WVResult();
                result.addData("success",false);
                result.addData("url","");
                if(cb != null){
                    cb.success(result);
                }
            }
        });
    }
}
