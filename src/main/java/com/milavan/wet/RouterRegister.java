/*
 * Registers the wet module's deep-link routes with the lego Router under host com.milavan.wet.
 * /main opens either MainActivity for a scanned goods code or MainActivityV0 with a WebSocket URL
 * built from query parameters, and /start navigates to warehouse/wet/main through Phoenix when a
 * camera exists. Paths with no route show a toast with the URI.
 */
package com.milavan.wet;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.milavan.common.utils.ImageUtils;
import com.milavan.common.utils.ToastUtil;
import com.milavan.phoenix.Phoenix;
import com.taobao.pandora.lego.Dns;
import com.taobao.pandora.lego.Router;
import com.taobao.pandora.lego.Router.Callback;
import com.taobao.pandora.lego.Router.Register;
import com.taobao.pandora.lego.Router.Render;

public class RouterRegister implements Register {

  @Override public void init(Application application) {
    Router router = new Router(new Render() {
      @Override public void render(Context activity, Uri uri, Callback callback) {
        // Fallback render for paths under this host that have no route; it only toasts the full
        // URI.
        Toast.makeText(activity, uri.toString() + "*****this is a default router for ====>com.milavan.wet", Toast.LENGTH_SHORT).show();
      }
    });
    //关于host，通常为该模块的包名
    Dns.register("com.milavan.wet", router);
    router.route("/main", new Render() {
      @Override public void render(Context activity, Uri uri, Callback callback) {
        try {
          String qrCode = uri.getQueryParameter("goods");
          // A non-empty goods parameter wins, and the connection parameters are not read at all.
          if (!TextUtils.isEmpty(qrCode)) {
            MainActivity.startActivity(activity, qrCode);
          } else {
            String ipAddress = uri.getQueryParameter("IpAddress");
            String[] split = ipAddress.split("_");
            String scheme = uri.getQueryParameter("WebsockServerProtocol");
            String url = scheme + "://" + split[0] + ":" + uri.getQueryParameter("WebsockServerPort");
            // The URL is built before this check, so an empty scheme or port only shows the short
            // parse-error toast.
            if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(uri.getQueryParameter("WebsockServerPort"))) {
              Toast.makeText(activity, activity.getString(R.string.wet_url_parse_error), Toast.LENGTH_SHORT)
                  .show();
            } else {
              MainActivityV0.startActivity(activity, url);
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
          Toast.makeText(activity, activity.getString(R.string.wet_url_parse_error), Toast.LENGTH_LONG).show();
        }
      }
    });
    router.route("/start", new Render() {
      @Override public void render(Context activity, Uri uri, Callback callback) {
        if (ImageUtils.hasCamera()) {
          Phoenix.navigation(activity, "warehouse/wet/main").start();
        } else {
          ToastUtil.showShort(R.string.wet_no);
        }
      }
    });
  }
}
