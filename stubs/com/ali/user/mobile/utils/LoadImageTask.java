// Stand-in for the Alibaba account UI SDK (aliuser): downloads an avatar into an ImageView and the memory cache.
package com.ali.user.mobile.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LoadImageTask extends AsyncTask<String, Void, Bitmap> {
    private final ImageView imageView;
    private final int size;
    private String url;

    public LoadImageTask(Context context, ImageView imageView, String dir, int size) {
        this.imageView = imageView;
        this.size = size;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        url = urls[0];
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            InputStream in = conn.getInputStream();
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, size, size, true);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            ImageUtil.addBitmapToMemoryCache(MD5Util.getMD5(url), bitmap);
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
