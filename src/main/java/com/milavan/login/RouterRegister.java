/*
 * Builds a single Router for the host and registers it with Dns. It then attaches the path renders
 * to that same instance, so routes added after registration still belong to the registered router.
 */
package com.milavan.login;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.milavan.base.user.LoginHelper;
import com.taobao.pandora.lego.Dns;
import com.taobao.pandora.lego.Router;

/**
 * Registers the router for the "com.milavan.login" host. "/main" opens MainActivity and "/login"
 * calls LoginHelper.login().
 */
public class RouterRegister implements Router.Register {

    @Override
    public void init(Application app) {
        // The render given to the constructor only shows a short toast with the full URI; its text
        // calls it the default router for this host.
        Router router = new Router(new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                Toast.makeText(context, uri.toString() + "*****this is a default router for ====>" + "com.milavan.login", Toast.LENGTH_SHORT).show();
            }

        });
        // Registration happens before the routes are added. Both calls act on the same object, so
        // the routes end up on the registered router.
        Dns.register("com.milavan.login", router);
        router.route("/main", new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                context.startActivity(new Intent(context, MainActivity.class));
            }
        });

        router.route("/login", new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                // Like the other two renders, this one ignores the context, URI and callback it
                // receives.
                LoginHelper.login();
            }
        });

    }
}
