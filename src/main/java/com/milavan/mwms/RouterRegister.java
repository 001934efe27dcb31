/*
 * Builds the router for this app's host and registers it with Dns under that host name. It then
 * adds two routes that start activities; unmatched paths fall to the default render.
 */
package com.milavan.mwms;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.milavan.mwms.activity.HomeActivity;
import com.milavan.mwms.activity.MainActivity;
import com.taobao.pandora.lego.Dns;
import com.taobao.pandora.lego.Router;

/**
 * Router for host com.milavan.mwms. Any path without a route falls to the default render, which
 * only toasts the uri.
 */
public class RouterRegister implements Router.Register {
    @Override
    public void init(Application application) {
        Router router = new Router(new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                Toast.makeText(context,uri.toString()+"*****this is a default router for ====>com.milavan.mwms", Toast.LENGTH_SHORT).show();
            }
        });
        // Routes are added after this registration, but both act on the same router object.
        Dns.register("com.milavan.mwms",router);

        // /main starts MainActivity with a plain intent.
        router.route("/main", new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                context.startActivity(new Intent(context, MainActivity.class));
            }
        });

        router.route("/home", new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                Intent intent = new Intent(context, HomeActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing HomeActivity
                // in the task instead of stacking another copy on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });
    }
}
