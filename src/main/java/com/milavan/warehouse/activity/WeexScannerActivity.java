/*
 * Scans a code with the camera and routes it into the Weex runtime. ScannerPresenter drives the
 * camera on surfaceView and calls back into the anonymous scanBarCode override. A code whose URL
 * path contains "devtool_fake.html" switches Weex into remote debug mode, using the proxy URL from
 * the "_wx_devtool" query parameter, and reloads the engine. Any other code is opened as a Weex
 * page. The activity forwards its resume, pause and destroy events to the presenter.
 */
package com.milavan.warehouse.activity;

import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;

import com.milavan.common.activity.BaseActivity;
import com.milavan.common.util.SoundHelper;
import com.milavan.common.weex.WeexActivity;
import com.milavan.warehouse.R;
import com.milavan.warehouse.contract.ScannerContract;
import com.milavan.warehouse.presenter.ScannerPresenter;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;

public class WeexScannerActivity extends BaseActivity implements ScannerContract.View {

    private ScannerPresenter scannerPresenter;
    private SurfaceView surfaceView;
    private View region;
    private Rect rect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.warehouse_activity_scanner);
        region = findViewById(R.id.region);
        surfaceView = findViewByIdT(R.id.surface_view);
        scannerPresenter = new ScannerPresenter(this, this, surfaceView) {
            @Override
            public void scanBarCode(CharSequence code) {
                Log.e("scanBarCode", "--" + code);
                // Pausing first stops further decodes while this code is handled.
                pauseScanner();
                SoundHelper.right();
                Uri uri = Uri.parse(code.toString());
                // The null check covers codes that parse without a path.
                if (uri.getPath() != null && uri.getPath().contains("devtool_fake.html")) {
                    WXEnvironment.sDebugServerConnectable = true;
                    WXEnvironment.sRemoteDebugMode = true;
                    WXEnvironment.sRemoteDebugProxyUrl = uri.getQueryParameter("_wx_devtool");
                    WXSDKEngine.reload();
                    reStartScanner();
                    WeexScannerActivity.this.finish();
                } else {
                    // This screen finishes before the page opens, so Back from the page does not
                    // return to the scanner.
                    WeexScannerActivity.this.finish();
                    WeexActivity.openUrl(WeexScannerActivity.this, code.toString());
                }
            }
        };
        scannerPresenter.start();
    }

    /**
     * The light, presenter and camera-error callbacks are left empty, so the screen shows nothing
     * for them.
     */
    @Override
    public void showNoLight() {

    }

    @Override
    public void showLight() {

    }

    @Override
    public void setPresenter(ScannerContract.Presenter presenter) {

    }

    @Override
    public void showCameraError() {

    }

    /**
     * Maps the on-screen region view into the camera frame's coordinates. The axes are crossed:
     * frame width is scaled against surface height and frame height against surface width. Rect
     * receives top and left in its x slots. The result is cached, so later calls with other sizes
     * get the first rect. For example, a 1920x1080 frame on a 1080-wide, 1920-high surface gives
     * vh = vw = 1. A 600-wide region then gets left = (1080 - 600) / 2 = 240.
     */
    @Override
    public Rect getScannerRect(int width, int height) {
        if (rect == null) {
            float vh = width / (float) surfaceView.getHeight();
            float vw = height / (float) surfaceView.getWidth();
            int top = (int) (region.getTop() * vh);
            // The halving is integer division and truncates before scaling.
            int left = (int) (((surfaceView.getWidth() - region.getWidth()) / 2) * vw);
            int bottom = (int) (top + (region.getHeight() * vh));
            int right = (int) (left + (region.getWidth() * vw));
            rect = new Rect(top, left, bottom, right);
        }
        return rect;
    }

    @Override
    protected void onResume() {
        super.onResume();
        scannerPresenter.onResume();
        // Restarts the scanner on every resume, including after the pause in scanBarCode.
        scannerPresenter.reStartScanner();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        scannerPresenter.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerPresenter.onPause();
    }
}
