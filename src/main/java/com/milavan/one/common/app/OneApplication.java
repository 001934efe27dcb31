/*
 * Serves as an abstract base for an app module that receives the host Application's lifecycle
 * callbacks; onCreate and the login handler are abstract, and the other hooks default to doing
 * nothing. loadAssetsRoutes treats the value of getDomain() as the path of a zip file in the app's
 * assets and parses its "config" entry as route JSON. When it gets routes back, it installs
 * assetsHandler as the render template handler. That handler reopens the same zip on each request
 * and returns the entry whose name is derived from the request string. The two static setters
 * change RenderUtils cache flags that every module shares.
 */
package com.milavan.one.common.app;

import android.app.Application;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.ali.user.mobile.model.LoginParam;
import com.milavan.android.log.CNLog;
import com.milavan.one.common.base.IDomain;
import com.milavan.one.common.login.BaseLoginHandler;
import com.milavan.one.common.urlrouter.IRouteRegister;
import com.milavan.one.common.urlrouter.api.RouterResponse;
import com.milavan.one.hybrid.common.base.IFunction;
import com.milavan.one.hybrid.common.utils.RenderUtils;
import com.milavan.one.hybrid.common.utils.StringUtil;
import com.milavan.one.hybrid.common.utils.ZipUtils;
import com.milavan.phoenix.Target;
import com.litesuits.common.utils.MD5Util;

import java.io.InputStream;
import java.util.Map;
import java.util.zip.ZipInputStream;

public abstract class OneApplication implements IRouteRegister, IDomain {
    public static final String TAG="OneApplication";

    /**
     * Host application passed to the constructor; both asset readers below open the zip through
     * its AssetManager.
     */
    protected Application application;
    public OneApplication(Application application) {
        this.application = application;
    }

    public abstract BaseLoginHandler getLoginHandler();

    public abstract void onCreate();

    public void onLowMemory() {

    }

    public void onTrimMemory(int level) {

    }

    public void onTerminate() {

    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    /**
     * Returns null when the domain is empty, when opening or reading the archive throws, or when
     * the "config" entry is empty; a parsed but empty route map is still returned.
     */
    protected Map<String, Target> loadAssetsRoutes(){
        InputStream in=null;
        ZipInputStream inputStream=null;
        try {
            String filePath=getDomain();
            // An empty domain means the module bundles no routes, so nothing is opened.
            if (TextUtils.isEmpty(filePath)){
                return null;
            }
            in=application.getAssets().open(filePath);
            if (in != null) {
                inputStream = new ZipInputStream(in);
                String json = ZipUtils.getDataFromPath(inputStream,"config");
                if (!TextUtils.isEmpty(json)) {
                    Map<String, Target> routes = RouterResponse.parse(json);
                    if (routes != null && !routes.isEmpty()) {
                        // The handler is installed only for a non-empty route map, so a module
                        // without bundled routes leaves the current RenderUtils handler in place.
                        RenderUtils.setTemplateHandler(assetsHandler);
                    }
                    return routes;
                }
            }
        }catch (Exception ex){
            CNLog.e(TAG, ex);
        }finally {
            // Both streams are closed here on every path, and errors while closing are only
            // logged, so the method's return value is kept.
            try {
                if (in!=null) {
                    in.close();
                }
                if (inputStream!=null) {
                    inputStream.close();
                }
            }catch (Exception e){
                CNLog.e(TAG,e);
            }
        }
        return null;
    }

    /**
     * Resolves a template request from the zip by reopening the archive on every call, because a
     * ZipInputStream only reads forward; it returns null on an empty domain or any exception.
     */
    IFunction<String,String> assetsHandler=new IFunction<String, String>() {
        @Override
        public String handle(String input) {
            InputStream in=null;
            ZipInputStream inputStream=null;
            try{
                String filePath=getDomain();
                if (TextUtils.isEmpty(filePath)){
                    return null;
                }
                in=application.getAssets().open(filePath);
                if (in!=null){
                    inputStream=new ZipInputStream(in);
                    // The entry name is "files/" followed by the hex string of the MD5 digest of
                    // the input, so the archive must store each template under its hashed name.
                    return ZipUtils.getDataFromPath(inputStream,"files/"+ StringUtil.bytesToHexString(MD5Util.md5(input)));
                }
            }catch (Exception ex){
                CNLog.e(TAG,ex);
            }finally {
                try {
                    if (in!=null){
                        in.close();
                    }
                    if (inputStream!=null){
                        inputStream.close();
                    }
                }catch (Exception ex){
                    CNLog.e(TAG,ex);
                }
            }
            return null;
        }
    };

    /**
     * Defaults to false; a subclass overrides it to report multi-language support.
     */
    public boolean isSupportMutiLanguage() {
        return false;
    }

    /**
     * Writes a static flag on RenderUtils, so it affects rendering for every module, not just this
     * instance.
     */
    protected static void setWeexMemCache(boolean canMemoCache) {
        RenderUtils.canMemoCache = canMemoCache;
    }

    protected static void setWeexFileCache(boolean canFileCache) {
        RenderUtils.canFileCache = canFileCache;
    }

    /**
     * Default for IDomain: no trail topic unless a subclass supplies one.
     */
    public String getTrailTopic() {
        return null;
    }

    public void configLoginParam(LoginParam loginParam) {
    }

    public void onEnvChanged(int env) {
    }

}
