/*
 * Registers this module's Router with Dns under the module's host name when init runs with the
 * Application. Its default render shows a toast for URIs that no route matches. The "/main" route
 * starts MainActivity, and the "weex" route forwards the URI's url query parameter to
 * WeexActivity.
 */
package com.milavan.common;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.milavan.common.weex.WeexActivity;
import com.taobao.pandora.lego.Dns;
import com.taobao.pandora.lego.Router;

public class RouterRegister implements Router.Register {
    @Override
    public void init(Application app) {
        //默认路由：没有匹配到子路由时，弹出提示
        Router router = new Router(new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                // The toast shows the full URI, so an unmatched link can be read on screen.
                Toast.makeText(context, uri.toString() + "*****this is a default router for ====>" + "com.milavan.common", Toast.LENGTH_SHORT).show();
            }
        });

        //一定要注册好，注册不好跳转不了
        Dns.register("com.milavan.common", router);

        // 路由表
        router.route("/main", new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                //二级路由的处理方式。
                context.startActivity(new Intent(context, MainActivity.class));
            }
        });

        router.route("weex", new Router.Render() {
            @Override public void render(final Context context, final Uri uri, Router.Callback callback) {
                // getQueryParameter returns null when the URI has no url parameter, and that null
                // is passed on unchanged; for "...weex?url=X" it passes X.
                WeexActivity.openUrl(context, uri.getQueryParameter("url"));
            }
        });
    }
}
