/*
 * Registers the me module's router when the application starts and binds its paths to screens.
 * Three of the paths start an activity or a navigation, while /fragment/main hands a new fragment
 * back through the callback instead of opening anything.
 */
package com.milavan.me;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.milavan.me.activity.SettingActivity;
import com.milavan.me.fragment.MyInfoFragment;
import com.milavan.phoenix.Phoenix;
import com.taobao.pandora.lego.Dns;
import com.taobao.pandora.lego.Router;

public class RouterRegister implements Router.Register {

    /**
     * Registers the "com.milavan.me" router with Dns and then adds its routes.
     */
    @Override
    public void init(Application app) {
        // The render given to the constructor only shows a toast naming the requested URI and does
        // not navigate.
        Router mainRouter = new Router(new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                Toast.makeText(context, uri.toString() + "*****this is a default router for ====>com.milavan.me", Toast.LENGTH_SHORT).show();
            }
        });

        // 注册路由对象
        Dns.register("com.milavan.me", mainRouter);

        // 默认页面
        mainRouter.route("/main", new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                // Uses the context passed to render, so the caller decides which context starts
                // the activity.
                context.startActivity(new Intent(context, MainActivity.class));
            }
        });

        mainRouter.route("/setting", new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                context.startActivity(new Intent(context, SettingActivity.class));
            }
        });

        mainRouter.route("/fragment/main", new Router.Render() {
            // The fragment is handed back through the callback, which leaves it to the caller to
            // show it.
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                // 返回fragment对象
                callback.onResult(new MyInfoFragment());
            }
        });

        mainRouter.route("/about", new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                // Forwards to Phoenix navigation under a path of its own instead of naming an
                // activity class.
                Phoenix.navigation(context, "warehouse/me/about").start();
            }
        });
    }
}
