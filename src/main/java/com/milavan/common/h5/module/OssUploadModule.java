/*
 * Exposes an "upload" bridge call that sends a local file to object storage and answers the
 * calling page with a WResponse. The execute method parses the JSON params and stores the callback
 * context inside that same object. It then fetches STS credentials and, on success, hands the
 * object to SimpleAsynModel, which runs UploadTask on the network pool. The overridden hooks show
 * a loading dialog, dismiss it, and pass the task's WResponse back through the stored callback.
 * The dialog field is shared by the show and dismiss paths, and both change it only inside
 * runOnUiThread. Closing the dialog fires a "dissmiss_dialog" global event to the current Weex
 * page.
 */
package com.milavan.common.h5.module;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.base.init.OssCallback;
import com.milavan.base.init.OssUploadClient;
import com.milavan.base.init.StsClient;
import com.milavan.base.init.task.AppEnvInit;
import com.milavan.base.network.WResponse;
import com.milavan.common.picture.tools.PictureFileUtils;
import com.milavan.common.utils.ToastUtil;
import com.milavan.one.common.oneapp.OneApp;
import com.milavan.one.common.oneapp.ui.weex.WeexContainerActivity;
import com.milavan.one.common.ui.Loading;
import com.milavan.umbra.activity.ActivityStack;
import com.milavan.umbra.common.bridge.SimpleAsynModel;
import com.milavan.umbra.common.bridge.pool.PoolTypeEnum;
import com.taobao.weex.WXSDKInstance;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class OssUploadModule  extends BaseModule{

    //设置调用这名字
    public static final String UPLOAD="upload";

    @Override
    public boolean execute(String api, String param, WVCallBackContext wvCallBackContext) {
        // Any other api returns false, so the bridge sees the call as unhandled.
        if (UPLOAD.equals(api)){

            final JSONObject data=JSON.parseObject(param);
            if(wvCallBackContext!=null){
                // The task only carries this JSONObject, so the callback travels inside it for
                // ossGetError and onHandlerResult to find later.
                data.put("callback",wvCallBackContext);
            }
            StsClient.getInstance().querySts(new OssCallback() {
                @Override
                public void ossGetSuccess() {
                    // None of the overrides here branch on request code 1.
                    SimpleAsynModel.doTask(1, OssUploadModule.this, data, PoolTypeEnum.POOL_PREFIX_NET,new OssUploadModule.UploadTask());
                }

                @Override
                public void ossGetError() {
                    // On a credential failure the page still gets a reply: an untouched WResponse,
                    // the same kind UploadTask returns when nothing was uploaded.
                    ToastUtil.showShort("上传失败");
                    WVCallBackContext callBackContext=(WVCallBackContext) data.get("callback");
                    if(callBackContext!=null) {
                        callBackContext.success(JSON.toJSONString(new WResponse()));
                    }
                }
            });
            // Returns at once; the upload result reaches the page later through the callback.
            return true;
        }
        return false;
    }

    @Override
    public void onLoading(JSONObject object, int requestCode) {
        // A page can pass "loading":"hide" to skip the dialog; any other value, or no key at all,
        // shows it.
        if(!"hide".equals(object.get("loading"))){
            showDailoag("loading...");
        }

    }



    @Override
    public void onHandlerResult(JSONObject object, int requestCode, WResponse response) {
        super.onHandlerResult(object, requestCode, response);
        // Pages that called without a callback context get no reply.
        WVCallBackContext callBackContext=(WVCallBackContext) object.get("callback");
        if(callBackContext!=null) {
            callBackContext.success(JSON.toJSONString(response));
        }
    }

    @Override
    public void beforeHandlerMessage(JSONObject param, int requestCode) {
        super.beforeHandlerMessage(param, requestCode);
        // The dialog closes before the result is handled, whether the upload succeeded or not.
        dismissDialog();
    }

    private Dialog dialog;
    private void dismissDialog() {
        OneApp.instance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (dialog != null) {
                        // Dismissing triggers the listener set in showDailoag, which fires the
                        // dismiss event to Weex. Errors are swallowed, and the finally block
                        // clears the field so the next show starts fresh.
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                } finally {
                    dialog = null;
                }
            }

        });
    }


    /**
     * Reads "path" and an optional "domain" from the task input.
     */
    private static class  UploadTask implements SimpleAsynModel.ISimpleTask<JSONObject, WResponse> {
        @Override
        public WResponse onExecute(int requestCode, JSONObject data) throws Throwable {
            WResponse wResponse =new WResponse();
            String domianName=data.getString("domain");

            String  filePath=data.getString("path");

            // Without a path the response is returned unchanged, so no upload is attempted.
            if(filePath==null){
                return wResponse;
            }
            boolean selflocalmedia=true;
            if(filePath.startsWith("content://")){
                selflocalmedia=false;
                filePath= PictureFileUtils.getPath(OneApp.instance(), Uri.parse(filePath));
            }
            // Uploads only a resolved path that is non-empty, exists, and whose canonical form
            // lies under the external storage root. For example, root + "/../x" canonicalises
            // outside the root and is skipped. Appending the separator stops a sibling such as
            // "/storage/emulated/0abc" from matching the root "/storage/emulated/0".
            if(!TextUtils.isEmpty(filePath)&&new File(filePath).exists()
                    &&new File(filePath).getCanonicalPath().startsWith(Environment.getExternalStorageDirectory().getCanonicalPath()+File.separator)){
                //上傳圖片
                OssUploadClient upLoad=new OssUploadClient();
                // A missing or empty domain falls back to "RF-IMG".
                String objectKey=upLoad.upload(OneApp.instance(),TextUtils.isEmpty(domianName)?"RF-IMG":domianName,filePath,selflocalmedia);
                // An empty object key leaves the response unsuccessful; otherwise data becomes a
                // fixed URL prefix followed by the key.
                if(!TextUtils.isEmpty(objectKey)) {
                    wResponse.success=true;
                    wResponse.data="https://upload-bucket.example/"+objectKey;
                }

            }
            return wResponse;

        }
    }


    /**
     * Any dialog already showing is dismissed first, which fires its own dismiss event. A new
     * dialog is only created when a top activity exists. It can be cancelled by back or an outside
     * touch, and every way of closing it reports api to dismissCallback.
     */
    private void showDailoag(String apiV) {
        final  String api=apiV;
        OneApp.instance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                    if(ActivityStack.getTopActivity()!=null){
                        dialog =new Loading(ActivityStack.getTopActivity(), 0);
                        dialog.show();
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                dismissCallback(api);
                            }
                        });
                    }

                } catch (Exception e){}
            }
        });
    }

    /**
     * Only fires when the current activity is a WeexContainerActivity with a non-null instance;
     * the event carries api under "apiV".
     */
    private void dismissCallback(String api){
        //设置全局callback给weex
        Activity activity = AppEnvInit.getCurrentActivity();
        if (activity != null && activity instanceof WeexContainerActivity) {
            WXSDKInstance wxInstance = ((WeexContainerActivity) activity).getWeexInstance();
            if (wxInstance != null) {
                Map<String, Object> event=new HashMap<>();
                event.put("apiV",api);
                wxInstance.fireGlobalEventCallback("dissmiss_dialog",event);
            }
        }
    }


}
