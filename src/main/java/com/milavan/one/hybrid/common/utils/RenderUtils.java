/*
 * Loads Weex JS bundle text and renders it into a WXSDKInstance, either from a local path taken
 * from a URI or, for BaseWeexActivity pages, from a URL. renderPage first checks an in-memory
 * LruCache keyed by URL. On a miss it submits a WxJsAsynModel, whose onExecute tries a per-URL
 * file under the app files directory, then an OkHttp download, then the handler set through
 * setTemplateHandler. Downloaded text is written to that file on a background task, and any found
 * template goes into the memory cache; a render failure evicts it from both caches. The TLS
 * helpers build factories whose trust checks delegate to the platform's default X509TrustManager.
 */
package com.milavan.one.hybrid.common.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import com.milavan.bluetoothlibrary.util.ToastUtil;
import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.one.hybrid.common.base.Consts;
import com.milavan.one.hybrid.common.base.IFunction;
import com.milavan.one.hybrid.weex.base.BaseWeexActivity;
import com.milavan.umbra.common.bridge.DefaultAsynModel;
import com.milavan.umbra.common.bridge.listener.IBaseVListener;
import com.milavan.umbra.common.bridge.listener.IUmbraListener;
import com.milavan.umbra.common.bridge.pool.AsynEventException;
import com.milavan.umbra.common.bridge.pool.UmbraTPoolManager;
import com.milavan.weex.sdk.R;
import com.litesuits.common.io.FileUtils;
import com.litesuits.common.utils.MD5Util;
import com.squareup.okhttp.OkHttpClient;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class RenderUtils {
    private static final String TAG = "RenderUtils";
    /**
     * Evaluated once in static initialisation: file caching is on only when WeexSDKManager does
     * not report debug mode, and later changes to that mode have no effect unless this public
     * field is reassigned.
     */
    public static boolean canFileCache = !WeexSDKManager.getInstance().isDebug();
    /**
     * Copies the file-cache flag's initial value; after that the two fields are independent, so
     * setting one does not change the other.
     */
    public static boolean canMemoCache = canFileCache;
    /**
     * Holds the trust manager from the most recent createSSLSocketFactory call; each call replaces
     * it.
     */
    public static MyTrustManager mMyTrustManager;
    private static Map<String, OkHttpClient> httpClientMap = new HashMap<>();
    /**
     * Fallback source used by onExecute with the page URL when neither the file cache nor the
     * network yields a template; null means no fallback.
     */
    private static IFunction<String, String> templateGetter = null;

    /**
     * The handler is static, so it applies to every later load in every activity.
     */
    public static void setTemplateHandler(IFunction<String, String> templateGetter) {
        RenderUtils.templateGetter = templateGetter;
    }


    /**
     * 从本地文件加载bundle
     *
     * @param instance
     * @param bundleUrl
     */
    public static void renderPageByLocal(WXSDKInstance instance, String pageName, AppCompatActivity activity, String bundleUrl) {
        // Passes null options, which the overload replaces with a new map holding only bundleUrl.
        renderPageByLocal(instance, pageName, activity, bundleUrl, null);
    }

    /**
     * 从本地文件加载bundle
     *
     * @param instance
     * @param bundleUrl
     * @param options
     */
    public static void renderPageByLocal(WXSDKInstance instance, String pageName, AppCompatActivity activity, String bundleUrl, Map<String, Object> options) {
        // A non-null caller map is changed in place, because bundleUrl is put into it when absent.
        if (null == options) {
            options = new HashMap<>();
        }

        // An existing bundleUrl entry is kept, so the options can name a different URL from the
        // file actually read.
        if (!options.containsKey("bundleUrl")) {
            options.put("bundleUrl", bundleUrl);
        }

        Uri uri = Uri.parse(bundleUrl);

        if (null != uri) {
            // for local bundle
            String path = assembleFilePath(uri);
            // loadLocalFile returns an empty string on a read error, and that empty text is still
            // passed to render.
            String jsContext = loadLocalFile(path, activity);
            // Renders at the full display width and height with APPEND_ASYNC and no init data.
            instance.render(pageName, jsContext, options, null, ScreenUtil.getDisplayWidth(activity), ScreenUtil.getDisplayHeight(activity), WXRenderStrategy.APPEND_ASYNC);
        }
    }

    /**
     * 从本地文件加载bundle
     *
     * @param instance
     * @param bundleUrl
     */
    public static void renderWXJSByLocal(WXSDKInstance instance, Activity activity, String pageName, String bundleUrl, Map<String, Object> options, String data, int width, int height, WXRenderStrategy flag) {

        if (null == options) {
            options = new HashMap<>();
        }

        if (!options.containsKey("bundleUrl")) {
            options.put("bundleUrl", bundleUrl);
        }

        Uri uri = Uri.parse(bundleUrl);

        if (null != uri) {
            // for local bundle
            String path = assembleFilePath(uri);
            String jsContext = loadLocalFile(path, activity);
            // Unlike renderPageByLocal, the caller supplies the init data string, the size and the
            // render strategy.
            instance.render(pageName, jsContext, options, data, width, height, flag);
        }
    }

    /**
     * 渲染页面到实例
     *
     * @param activity
     * @param options
     */
    public static void renderPage(int what, BaseWeexActivity activity, Map<String, Object> options) {

        String url = activity.getWeexUrl();
        String pageName = activity.getPageName();
        // With no URL the method returns before the loading indicator is shown.
        if (StringUtil.isEmpty(url)) {
            return;
        }

        WXSDKInstance weexSDKInstance;

        // This method never dismisses the indicator; on the asynchronous path WxJsAsynModel
        // dismisses it only when no template is found.
        activity.showLoadingProgress();

        String cacheTemp = null;
        if (canMemoCache) {
            cacheTemp = lruCache.get(url);
        }
        // A memory-cache hit renders immediately on the calling thread. A miss queues a
        // WxJsAsynModel with the given what, which reads the file cache or the network and
        // renders later.
        if (!TextUtils.isEmpty(cacheTemp)) {
            weexSDKInstance = activity.getWeexInstance();
            // On a cache hit with no instance on the activity, nothing renders.
            if (weexSDKInstance != null) {
                weexSDKInstance.render(pageName, cacheTemp, options, null, WXRenderStrategy.APPEND_ASYNC);
            }
        } else {
            // The activity is the model's listener, and onExecute casts it back to
            // BaseWeexActivity to render or report errors; the application context is used only
            // for cache file paths.
            WxJsAsynModel wxJsAsynModel = new WxJsAsynModel(url, activity, options, pageName, activity.getApplicationContext());
            wxJsAsynModel.submit(what);
        }
    }

    /**
     * Builds a TLS socket factory around a new MyTrustManager and also stores that manager in
     * mMyTrustManager. Any exception during setup is printed and null is returned, so callers must
     * handle a null factory.
     */
    public static SSLSocketFactory createSSLSocketFactory() {

        SSLSocketFactory ssfFactory = null;

        try {
            mMyTrustManager = new MyTrustManager();

            SSLContext sc = SSLContext.getInstance("TLS");

            sc.init(null, new TrustManager[]{mMyTrustManager}, new SecureRandom());

            ssfFactory = sc.getSocketFactory();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return ssfFactory;
    }

    public static class TrustAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession sslSession) {
            // Delegates to the platform's default HttpsURLConnection hostname verifier, so it
            // accepts exactly what that verifier accepts.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
        }
    }

    /**
     * Wraps the platform trust manager obtained when the instance is created; all three methods
     * pass straight through, so certificates are judged as the system default would judge them.
     */
    public static class MyTrustManager implements X509TrustManager {
        private final X509TrustManager defaultTrustManager = platformTrustManager();

        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
            defaultTrustManager.checkClientTrusted(x509Certificates, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
            defaultTrustManager.checkServerTrusted(x509Certificates, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return defaultTrustManager.getAcceptedIssuers();
        }
    }

    /**
     * Initialising the factory with a null KeyStore selects the system's default trust anchors,
     * and the first X509TrustManager offered is returned. A GeneralSecurityException, or the
     * absence of any X509 manager, becomes an IllegalStateException, which surfaces when a
     * MyTrustManager is constructed.
     */
    private static X509TrustManager platformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        }
        catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No default X509TrustManager");
    }

    /**
     * Builds an OkHttp 2 client (com.squareup.okhttp) whose TLS context uses MyTrustManager and
     * the default hostname verifier; it returns null if the TLS context cannot be set up.
     */
    private static OkHttpClient insecureOkHttpClient() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{
                    new MyTrustManager()
            }, new SecureRandom());
            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.setSslSocketFactory(sslContext.getSocketFactory());
            okHttpClient.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
            return okHttpClient;
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns an empty string when java.net.URL rejects the text, for example one with no scheme
     * or an unknown one; getTempleteByUrl then makes no request.
     */
    private static String getHost(String url) {
        String returnHost = "";
        try {
            URL localUrl = new URL(url);
            returnHost = localUrl.getHost();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return returnHost;
    }


    /**
     * Builds the cache path for a URL: the hex form of the URL's MD5 digest appended to the files
     * directory plus WEEX_CACHE_PATH. Only the directories are created here, never the file
     * itself.
     */
    private static String getNameByUrl(Context context, String url) {
        File file = new File(context.getFilesDir().getAbsolutePath() + Consts.WEEX_CACHE_PATH);
        if (!file.exists()) {
            File cacheDirectory = new File(context.getFilesDir().getAbsolutePath() + Consts.CACHE_PATH);
            cacheDirectory.mkdirs();
            file.mkdirs();
        }

        // A given URL always maps to the same name, so a later download overwrites the earlier
        // copy.
        String byteStr = StringUtil.bytesToHexString(MD5Util.md5(url));
        return context.getFilesDir().getAbsolutePath() + Consts.WEEX_CACHE_PATH + "" + byteStr;
    }

    /**
     * The capacity of 50 counts entries, because sizeOf is not overridden, so 50 templates of any
     * length are kept before the least recently used one is evicted; all pages share it.
     */
    private static LruCache<String, String> lruCache = new LruCache<String, String>(50);

    /**
     * Queues the write as a UmbraTPoolManager task so the caller does not wait for disk I/O; an
     * IOException is only printed.
     */
    private static void wiriteToDisk(final File file, final String temple) {

        UmbraTPoolManager.submitHideTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits up to 50 ms on the Runnable's own monitor, and nothing else can notify
                    // that anonymous object, so this acts as a fixed delay before the write.
                    synchronized (this) {
                        try {
                            this.wait(50);
                        }
                        catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    long start = SystemClock.elapsedRealtime();

                    FileUtils.write(file, temple);

                    long useTime = SystemClock.elapsedRealtime() - start;
                    // Speed is in KiB per second: 20480 bytes written in 40 ms gives 20 / 40 *
                    // 1000 = 500. A 0 ms write makes this float division yield Infinity or NaN
                    // rather than throw.
                    float size = (temple.getBytes().length / 1024f);
                    float rate = size / useTime * 1000;
                    Log.e(TAG, "sdcardtime:" + useTime + "-->size:" + temple.getBytes().length + "-->speed:" + rate);
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Background job that fetches one template and renders it into the listener activity;
     * renderPage creates it and calls submit(what), and the work happens in onExecute.
     */
    private static class WxJsAsynModel extends DefaultAsynModel<Object, Object> {
        String url;
        Context context;
        Map<String, Object> config;
        String pageName;
        /**
         * Download time in milliseconds, set only when a request was made; it stays 0 for
         * file-cache hits and is passed to setLoaderTime after rendering.
         */
        long tLoader;

        public WxJsAsynModel(String url, IUmbraListener<Object, Object> loaderListener, Map<String, Object> options, String pageName, Context context) {
            super(loaderListener);
            this.url = url;
            this.config = options;
            this.pageName = pageName;
            this.context = context;
        }

        /**
         * Order of sources: the file cache (only when canFileCache is on, the file exists and it
         * reads non-empty), then a network GET. Returns null for a URL that OkHttp rejects, a URL
         * with no host, or a non-success response; it throws AsynEventException only when the
         * request or the body read fails.
         */
        private String getTempleteByUrl(Context context, String url) throws AsynEventException {
            System.out.println("当前url：" + url);

            File file = new File(getNameByUrl(context, url));
            String temple = null;
            if (canFileCache && file.exists()) {
                try {
                    temple = FileUtils.readFileToString(file);
                }
                catch (IOException e) {
                    e.printStackTrace();
                }

                if (!TextUtils.isEmpty(temple)) {
                    return temple;
                }
            }

            Request request;
            long start = System.currentTimeMillis();
            try {
                // okhttp3's url(String) throws IllegalArgumentException for text that is not a
                // valid http or https URL, which ends the lookup with null.
                request = new Request.Builder()
                        .url(url)
                        .addHeader("connection", "keep-alive")
                        .get()
                        .build();
            }
            catch (IllegalArgumentException e) {
                e.printStackTrace();
                return null;
            }
            Response response = null;

            String host = getHost(url);
            Log.d(TAG, "url--->" + url);
            if (!TextUtils.isEmpty(host)) {

                // A new client is built for each download, limited to HTTP/1.1 with 10-second
                // connect, write and read timeouts.
                okhttp3.OkHttpClient.Builder builder =
                        new okhttp3.OkHttpClient.Builder()
                                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                                .connectTimeout(10, TimeUnit.SECONDS)
                                .writeTimeout(10, TimeUnit.SECONDS)
                                .readTimeout(10, TimeUnit.SECONDS);

                okhttp3.OkHttpClient client = builder.build();

                String resString = null;
                try {
                    response = client.newCall(request).execute();

                    if (response != null && response.isSuccessful()) {
                        resString = response.body().string();
                        tLoader = System.currentTimeMillis() - start;
                        float size = (resString.getBytes().length / 1024f);
                        float rate = size / tLoader * 1000;
                        Log.e(TAG, "nettime:" + tLoader + "-->size:" + resString.getBytes().length + "-->speed:" + rate);
                        // Only a successful body reaches the disk cache, and since the write is
                        // queued, a load made right afterwards may still miss the file.
                        wiriteToDisk(file, resString);
                    }
                    else {
                        // On failure the message is logged through FileUtil.saveFile and the
                        // response is closed here; on success body().string() has already closed
                        // it.
                        FileUtil.saveFile("获取weex的url失败：", response == null ? "" : response.message());
                        if (response != null) {
                            response.close();
                        }
                    }
                }
                catch (IOException e) {
                    e.printStackTrace();
                    tLoader = System.currentTimeMillis() - start;
                    Log.e(TAG, "nettime:" + tLoader + "-->size:");
                    FileUtil.saveFile("获取weex的url失败：", e.getMessage() + "使用的时间是毫秒：" + tLoader);
                    Log.d(TAG, e.getMessage() + ":" + e.getStackTrace());
                    // If execute itself threw, response is still null and the code is -1; if
                    // reading the body threw, the code is the HTTP status.
                    throw new AsynEventException(response == null ? -1 : response.code(), e.getMessage());
                }

                return resString;
            }
            return null;
        }

        @Override
        public Object onExecute(int what, Object tag) throws Throwable {
            // An AsynEventException from the network propagates from here, skipping both the
            // templateGetter fallback and the 404 path.
            String template = getTempleteByUrl(context, url);

            if (TextUtils.isEmpty(template) && templateGetter != null) {
                template = templateGetter.handle(url);
            }
            // Templates from any source, including the handler, enter the memory cache, but only
            // network downloads are written to disk.
            if (canMemoCache && !TextUtils.isEmpty(template)) {
                lruCache.put(url, template);
            }

            // An empty or null template triggers the 404 toast and dismisses the loading indicator.
            if (TextUtils.isEmpty(template)) {
                IBaseVListener listener = getIBaseVListener();
                if (listener != null) {
                    final BaseWeexActivity activity = ((BaseWeexActivity) listener);
                    if (activity != null) {
                        // The toast, the log entry and the dismissal of the loading indicator run
                        // on the UI thread through runOnUiThread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(activity, activity.getResources().getString(R.string.weex_404));
                                FileUtil.saveFile("404", "找不到该页面：" + url);
                                activity.dismissLoadingProgress();
                            }
                        });

                    }
                }
            }

            if (!TextUtils.isEmpty(template)) {
                final IBaseVListener viewL = getIBaseVListener();
                if (viewL != null && viewL instanceof BaseWeexActivity) {
                    try {
                        BaseWeexActivity baseWxActivity = ((BaseWeexActivity) viewL);
                        // Renders on the thread that runs onExecute; a null Weex instance throws
                        // here and takes the catch path too.
                        baseWxActivity.getWeexInstance().render(pageName, template, config, null, WXRenderStrategy.APPEND_ASYNC);
                        baseWxActivity.setLoaderTime(tLoader);
                    }
                    catch (Throwable e) {
                        // rendering failed: drop the cached template
                        String cachePath = getNameByUrl(context, this.url);
                        // With both copies gone, the next renderPage for this URL downloads again
                        // instead of reusing the template that failed; the error is then rethrown
                        // to the model.
                        lruCache.remove(this.url);
                        FileUtils.deleteQuietly(new File(cachePath));
                        throw e;
                    }

                }
            }
            // Returns the template text, which is null or empty when the 404 path ran.
            return template;
        }
    }

    /**
     * 加载本地文件
     *
     * @param mFilePath
     * @return
     */
    private static String loadLocalFile(String mFilePath, Context applicationContext) {
        // Returns null for a null path or context, the file text on success, and an empty string
        // on any IOException, including a missing file. The context is only null-checked, and
        // characters are decoded with the platform default charset.
        if ((null == mFilePath) || (null == applicationContext)) {
            return null;
        }
        InputStream inputStream = null;
        StringBuilder stringBuilder = null;
        try {
            inputStream = new FileInputStream(mFilePath);
            // available() only sets the builder's starting capacity; reading continues until read
            // returns -1, so a wrong estimate does not cut off the text.
            stringBuilder = new StringBuilder(inputStream.available() + 10);
            BufferedReader bufReader = new BufferedReader(new InputStreamReader(inputStream));
            int bufferSize = 2048;
            char[] buffer = new char[bufferSize];
            int len;
            while ((len = bufReader.read(buffer)) > 0) {
                stringBuilder.append(buffer, 0, len);
            }
            // Closing the reader also closes the stream; the finally block closes it again, which
            // has no further effect on a FileInputStream.
            bufReader.close();
            return stringBuilder.toString();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                }
                catch (IOException e) {
                    Log.w(TAG, e);
                }
            }
        }
        return "";
    }

    /**
     * replaceFirst removes the first slash wherever it occurs: /a/b.js becomes a/b.js, x/y becomes
     * xy, and a URI with no path gives an empty string.
     */
    private static String assembleFilePath(Uri uri) {
        String result = "";

        if ((null != uri) && (null != uri.getPath())) {
            result = uri.getPath().replaceFirst("/", "");
        }

        return result;
    }
}
