package com.milavan.common.weex.moudule;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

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
import com.milavan.umbra.common.bridge.SimpleAsynModel;
import com.milavan.umbra.common.bridge.pool.PoolTypeEnum;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class OssUploadModule extends WxUmbraModule {
    /**
     * Current loading dialog, or null; replaced by showDailoag and cleared by dismissDialog.
     */
    private Dialog dialog;

    @JSMethod
    public void upload(final JSONObject params, final JSCallback callback) {
          // Stored under "callback" so onHandlerResult, which receives only the params and
          // response, can read it back.
          if(callback != null)params.put("callback",callback);
          StsClient.getInstance().querySts(new OssCallback() {
              @Override
              public void ossGetSuccess() {
                  SimpleAsynModel.doTask(1,OssUploadModule.this,params,PoolTypeEnum.POOL_PREFIX_NET,new UploadTask());

              }

              @Override
              public void ossGetError() {
                    ToastUtil.showShort("上传失败");
                    // Scripts still get a reply when credentials fail, carrying a default
                    // WResponse.
                    if (callback != null) callback.invoke(new WResponse());

              }
          });

    }


    /**
     * Static, so it holds no module reference; input comes only through the JSONObject and output
     * through the returned WResponse.
     */
    private static class UploadTask implements SimpleAsynModel.ISimpleTask<JSONObject, WResponse> {

        @Override
        public WResponse onExecute(int requestCode, JSONObject param) throws Throwable {
                WResponse response = new WResponse();
                String domain =  param.getString("domain");
                String path = param.getString("path");
                // A missing "path" returns the default response without any upload.
                if(path == null)return response;
                boolean breal = true;
                if(path.startsWith("content://")){
                    breal = false;
                    path = PictureFileUtils.getPath(OneApp.instance(), Uri.parse(path));
                }
                // Uploads only when the resolved path exists and its canonical form lies under
                // external storage; if that is /sdcard, then /sdcard/DCIM/a.jpg passes, while a
                // path under /data or one escaping through .. is skipped and the default response
                // is returned.
                if (!TextUtils.isEmpty(path) && new File(path).exists()
                        && new File(path).getCanonicalPath().startsWith(Environment.getExternalStorageDirectory().getCanonicalPath() + File.separator)) {
                    String uploadkey = new OssUploadClient().upload(OneApp.instance(), TextUtils.isEmpty(domain) ? "RF-IMG" : domain,
                            path, breal);
                    // Success is set only for a non-empty key, the URL being the fixed bucket base
                    // plus that key; an empty domain fell back to "RF-IMG" above.
                    if (!TextUtils.isEmpty(uploadkey)) {
                        response.success = true;
                        response.data = "https://upload-bucket.example/"+ uploadkey;
                    }
                }

                return response;
        }
    }


    @Override
    public void onLoading(JSONObject o, int what) {
        // Any value other than the string "hide", including a missing key, shows the dialog.
        Object loadingstyle = o.get("loading");
        if(!"hide".equals(loadingstyle)){
            showDailoag("loading...");
        }

    }

    @Override
    public void onHandlerResult(final JSONObject param, int requestCode, WResponse response) {
        super.onHandlerResult(param, requestCode, response);
        JSCallback callback = (JSCallback) param.get("callback");
        if(callback != null) callback.invoke(response);

    }

    @Override
    public void beforeHandlerMessage(JSONObject param, int requestCode) {
        super.beforeHandlerMessage(param, requestCode);
        dismissDialog();
    }


    private void dismissDialog() {
        OneApp.instance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The finally clears the field even if dismiss throws, so a stale dialog is not
                // reused.
                try {
                    if (dialog != null)
                        dialog.dismiss();
                } catch (Exception e) {
                } finally {
                    dialog = null;
                }
            }
        });
    }


    private void showDailoag(final String api){
        OneApp.instance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    // An older dialog is dismissed first, which also fires its own dismiss
                    // listener.
                    if (dialog != null)
                        dialog.dismiss();

                    if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null){

                        dialog = new Loading(mWXSDKInstance.getContext(), 0);
                        dialog.show();
                        // Cancelable, so back or an outside touch closes it and sends the global
                        // event below.
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);

                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface paramDialogInterface) {
                                dismissCallback(api);
                            }
                        });
                    }

                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Fires the global event "dissmiss_dialog" with apiV set to the text given to showDailoag, but
     * only when the current activity is a WeexContainerActivity with a non-null instance.
     */
    private void dismissCallback(final String api) {

        Activity currentActivity = AppEnvInit.getCurrentActivity();
        if (currentActivity != null && currentActivity instanceof WeexContainerActivity) {
            WXSDKInstance weexInstance = ((WeexContainerActivity) currentActivity)
                    .getWeexInstance();
            if (weexInstance != null) {
                Map map = new HashMap();
                map.put("apiV", api);
                weexInstance.fireGlobalEventCallback("dissmiss_dialog", map);
            }
        }
    }
}
