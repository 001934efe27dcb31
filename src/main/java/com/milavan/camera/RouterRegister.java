/*
 * Sets up the Ma scanning library with the app key and ttid, then registers a router for the
 * com.milavan.camera host. Unmatched URIs fall through to a default render that only shows a toast
 * with the URI, while the /main path opens MainActivity.
 */
package com.milavan.camera;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.milavan.base.init.task.AppEnvInit;
import com.taobao.ma.common.config.MaConfig;
import com.taobao.ma.core.Ma;
import com.taobao.pandora.lego.Dns;
import com.taobao.pandora.lego.Router;

public class RouterRegister implements Router.Register {
    @Override
    public void init(Application application) {
        MaConfig config = new MaConfig();
        config.appkey = AppEnvInit.getAppKey();
        config.utdid = AppEnvInit.getTtid();
        // Configuration is applied here, in init, before any route is set up.
        Ma.init(config);
        Router router = new Router(new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                Toast.makeText(context, uri.toString() + "*****this is a default router for ====>com.milavan.camera", Toast.LENGTH_SHORT).show();
            }
        });
        Dns.register("com.milavan.camera", router);
        // Routes are added to the same router object after it has been registered under this host.
        router.route("/main", new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                context.startActivity(new Intent(context, MainActivity.class));
            }
        });
    }
}
