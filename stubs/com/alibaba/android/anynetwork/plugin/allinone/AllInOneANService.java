/* Stand-in for the AnyNetwork "AllInOne" plug-in: plain HTTP GET over HttpURLConnection. */
package com.alibaba.android.anynetwork.plugin.allinone;

import android.content.Context;

import com.alibaba.android.anynetwork.core.ANResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AllInOneANService {
    private final Context context;

    public AllInOneANService(Context context) {
        this.context = context;
    }

    public ANResponse syncGet(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                in.close();
            }
            return new ANResponse(status >= 200 && status < 300, status, out.toByteArray());
        } catch (Exception e) {
            return new ANResponse(false, -1, null);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
