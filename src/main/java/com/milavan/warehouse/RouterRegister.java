/*
 * Builds one Router for the host string "com.milavan.warehouse" and maps warehouse paths to Render
 * callbacks. The Render passed to the Router constructor only shows a toast. Dns.register receives
 * that Router before any path is added, and every route is then added to the same instance. Each
 * Render receives the caller's Context, the requested Uri and a Callback, and takes one of four
 * actions: it returns a fragment through the callback, starts an activity with an explicit Intent,
 * starts ScannerActivity with a numeric mode, or navigates through Phoenix to a path string. No
 * Render reads the Uri's query or path segments, so nothing from the link is forwarded to the
 * screen it opens.
 */
package com.milavan.warehouse;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.milavan.common.utils.ImageUtils;
import com.milavan.phoenix.Phoenix;
import com.milavan.warehouse.activity.InputByPersonActivity;
import com.milavan.warehouse.activity.InventoryListActivity;
import com.milavan.warehouse.activity.ItemDetailActivity;
import com.milavan.warehouse.activity.RFBindPackageActivity;
import com.milavan.warehouse.activity.ScanByPdaActivity;
import com.milavan.warehouse.activity.ScannerActivity;
import com.milavan.warehouse.activity.SelectByPdaActivity;
import com.milavan.warehouse.fragment.WareHouseFragment;
import com.taobao.pandora.lego.Dns;
import com.taobao.pandora.lego.Router;

/**
 * Registers the routes under the host name "com.milavan.warehouse" when the application starts.
 * Each Render gets the caller's Context, the requested Uri and a callback.
 */
public class RouterRegister implements Router.Register {
    @Override
    public void init(Application context) {
        // This Render shows a short toast of the requested Uri followed by fixed marker text. It
        // starts no screen and never invokes the callback.
        Router router = new Router(new Router.Render() {
            @Override
            public void render(Context activity, Uri uri, Router.Callback callback) {
                Toast.makeText(activity, uri.toString() + "*****this is a default router for ====>com.milavan.warehouse", Toast.LENGTH_SHORT).show();
            }
        });
        // Registration happens once per init call. The routes added below go onto this same Router
        // object.
        Dns.register("com.milavan.warehouse", router);

        router.route("/main", new Router.Render() {
            @Override
            public void render(Context activity, Uri uri, Router.Callback callback) {

            }
        });

        // This is the only route that answers through the callback instead of opening a screen.
        // Each request gets a new WareHouseFragment, which the caller must place itself.
        router.route("/fragment/main", new Router.Render() {
            @Override
            public void render(Context activity, Uri uri, Router.Callback callback) {
                callback.onResult(new WareHouseFragment());
            }
        });

        // The plain Intent has no FLAG_ACTIVITY_NEW_TASK, so the Context passed in should be an
        // Activity. Android rejects an activity start from a non-Activity context without that
        // flag.
        router.route("/scan/pda", new Router.Render() {
            @Override
            public void render(Context activity, Uri uri, Router.Callback callback) {
                activity.startActivity(new Intent(activity, ScanByPdaActivity.class));
            }
        });

        router.route("/input/person", new Router.Render() {
            @Override
            public void render(Context activity, Uri uri, Router.Callback callback) {
                activity.startActivity(new Intent(activity, InputByPersonActivity.class));
            }
        });

        router.route("/inventory/list", new Router.Render() {
            @Override
            public void render(Context activity, Uri uri, Router.Callback callback) {
                activity.startActivity(new Intent(activity, InventoryListActivity.class));
            }
        });

        router.route("/item/detail", new Router.Render() {
            @Override
            public void render(Context activity, Uri uri, Router.Callback callback) {
                activity.startActivity(new Intent(activity, ItemDetailActivity.class));
            }
        });

        router.route("/select/pda", new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                context.startActivity(new Intent(context, SelectByPdaActivity.class));
            }
        });

        //----------------------------------------------入库部分-----------------------------------------------
        //商品补录扫描模式
        router.route("/input/keepNewGoods", new Router.Render() {
            @Override
            public void render(Context activity, Uri uri, Router.Callback callback) {
                // ScannerActivity starts in mode 1 only when ImageUtils.isPDA() returns false.
                // When it returns true, this route does nothing and the callback is never called.
                if(!ImageUtils.isPDA()){
                    ScannerActivity.start(1,activity);
                }
            }
        });

        //-----------------------------------------------出库部分--------------------------------------------
        router.route("/inventory/query", new Router.Render() {
            @Override
            public void render(Context activity, Uri uri, Router.Callback callback) {
                // This route uses the same device gate as the one above, but starts
                // ScannerActivity in mode 2.
                if(!ImageUtils.isPDA()){
                    ScannerActivity.start(2,activity);
                }
            }
        });
        //商品绑定
        router.route("/output/setGoodsBind", new Router.Render() {
            @Override
            public void render(Context activity, Uri uri, Router.Callback callback) {
                // Phoenix.navigation only builds the navigation for the given path. The trailing
                // start() is the call that performs it.
                Phoenix.navigation(activity,"warehouse/output/set-goods").start();
            }
        });
        //容器绑定、显示
        router.route("/output/bindContainer", new Router.Render() {
            @Override
            public void render(Context activity, Uri uri, Router.Callback callback) {
                if(ImageUtils.isPDA()){
                    //RF对应的绑定容器
                    Phoenix.navigation(activity,"warehouse/output/rf-bind-container").start();
                }else{
                    Phoenix.navigation(activity,"warehouse/output/rf-bind-container").start();
                }
            }
        });
        //绑定单号
        router.route("/output/bindPackage", new Router.Render() {
            @Override
            public void render(Context activity, Uri uri, Router.Callback callback) {
                if(ImageUtils.isPDA()){
                    activity.startActivity(new Intent(activity, RFBindPackageActivity.class));
                }else{
                    activity.startActivity(new Intent(activity, RFBindPackageActivity.class));
                }
            }
        });
        // Both the isPDA and non-PDA cases navigate to the same Phoenix path string.
        router.route("/output/scanVehicle", new Router.Render() {
            @Override
            public void render(Context activity, Uri uri, Router.Callback callback) {
                if(ImageUtils.isPDA()){
                    Phoenix.navigation(activity,"warehouse/output/rf-scan-vehicle").start();
                }else{
                    Phoenix.navigation(activity,"warehouse/output/rf-scan-vehicle").start();
                }
            }
        });
    }
}
