/*
 * Loads images for Weex image views, picking the source from the URL prefix. setImage hops to the
 * UI thread, clears the view for an empty URL and skips views without a positive layout width and
 * height. It then hands off to parseUrl, which sends protocol-relative, local drawable and file
 * URLs to Glide, decodes inline base64 directly into the view, and passes any other URL to Glide
 * unchanged. getDrawableId turns a drawable name into a resource id using the application held by
 * WXEnvironment.
 */
package com.milavan.one.hybrid.weex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.milavan.one.hybrid.common.utils.Base64;
import com.milavan.one.hybrid.common.utils.Log;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

import java.io.File;

public class ImageAdapter implements IWXImgLoaderAdapter {
    public final static String TAG = "ImageAdapter";

    public final static String PREFIX_FILE = "file://";
    public final static String PREFIX_BITMAP = "bitmap://";

    private static final String PREFIX_CONTENT = "content://";

    private static final String PREFIX_HTTP = "//";
    private static final String PREFIX_DRAWABLE = "local://";

    @Override
    public void setImage(final String url, final ImageView view, WXImageQuality quality, WXImageStrategy strategy) {
        WXSDKManager.getInstance().postOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "image url=" + url);
                if (TextUtils.isEmpty(url)) {
                    view.setImageBitmap(null);
                    return;
                }

                // MATCH_PARENT and WRAP_CONTENT are negative constants, so views sized that way
                // are skipped as well as zero-sized ones; no request is started and the current
                // image is kept.
                if (view.getLayoutParams().width <= 0 || view.getLayoutParams().height <= 0) {
                    return;
                }

                parseUrl(view, url);
            }
        }, 0);
    }

    private void parseUrl(ImageView view, String url) {
        // Every Glide branch shares these options, caching on disk and center-cropping; the base64
        // branch does not use them.
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.centerCrop();
        Context context = view.getContext();
        Context applicationContext = context.getApplicationContext();

        if (url.startsWith(PREFIX_HTTP)) {
            // A protocol-relative URL gets the http: scheme prepended before loading.
            String httpUrl = "http:" + url;
            Glide.with(applicationContext).asBitmap().load(httpUrl).apply(options).into(view);
        } else if (url.startsWith(PREFIX_DRAWABLE)) {
            String drawableUrl = url.replace(PREFIX_DRAWABLE, "");
            int dotIndex = drawableUrl.lastIndexOf(".");
            if (dotIndex >= 0) {
                drawableUrl = drawableUrl.substring(0, dotIndex);
            }
            // Resources.getIdentifier returns 0 for an unknown name, so an unmatched drawable
            // reaches Glide as resource id 0.
            int resId = getDrawableId(drawableUrl);
            Glide.with(applicationContext).asBitmap().load(resId).apply(options).into(view);
        } else if (url.startsWith(PREFIX_FILE)){
            String decodePath = url.replace(PREFIX_FILE, "");
            Glide.with(applicationContext).asBitmap().load(new File(decodePath)).apply(options).into(view);
        } else if (url.startsWith(PREFIX_BITMAP)) {
            String[] base64Parts = url.split("base64,");
            if (base64Parts.length < 2) {
                view.setImageBitmap(null);
                return;
            }
            String imgUrlBase64 = base64Parts[1];
            Bitmap bitmap = Base64.stringtoBitmap(imgUrlBase64);
            view.setImageBitmap(bitmap);
        } else {
            Glide.with(applicationContext).asBitmap().load(url).apply(options).into(view);
        }
    }

    /**
     * Looks up the name in the "drawable" type of the application's own package; an exception is
     * logged and 0 is returned.
     */
    public int getDrawableId(String name) {
        Context ctx = WXEnvironment.getApplication();
        int id = 0;
        try {
            id = ctx.getResources().getIdentifier(name, "drawable",
                    ctx.getPackageName());
        } catch (Exception e) {
            Log.e(TAG, "drawable " + " not　found: name:+" + name + "！");
        }
        return id;
    }


}
