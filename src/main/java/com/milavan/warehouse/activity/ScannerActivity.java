/*
 * Opens a camera barcode scanner whose behaviour depends on the "TYPE" extra. For 新品维护, the
 * default, a scan stops the scanner, opens ChooseOwnerActivity with the code when it is non-empty,
 * and closes this screen. For any other value, the code is only logged. ScannerPresenter takes
 * this activity as its view; the activity forwards its onResume, onPause and onDestroy calls to it
 * and relays flash-light taps. getScannerRect maps the on-screen region view into camera-frame
 * coordinates for the presenter.
 */
package com.milavan.warehouse.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.milavan.common.activity.BaseActivity;
import com.milavan.common.utils.ToastUtil;
import com.milavan.warehouse.R;
import com.milavan.warehouse.contract.ScannerContract;
import com.milavan.warehouse.presenter.ScannerPresenter;

public class ScannerActivity extends BaseActivity implements View.OnClickListener, ScannerContract.View {

    private ScannerContract.Presenter scannerPresenter;
    /**
     * Values for the "TYPE" extra sent by start. Any value other than 新品维护 selects the
     * inventory-query behaviour.
     */
    public static final int 新品维护 = 1;
    public static final int 库存查询 = 2;

    @Override
    public void setPresenter(ScannerContract.Presenter scannerPresenter) {
        this.scannerPresenter = scannerPresenter;
    }

    @Override
    public void showCameraError() {
        ToastUtil.showLong(getString(R.string.camera_warning));
    }


    @Override
    public void showLight() {

    }

    @Override
    public void showNoLight() {

    }

    /**
     * Maps the region view onto the landscape frame on the first frame, after layout, and keeps it.
     */
    @Override
    public Rect getScannerRect(int width, int height) {
        // Axes are swapped between view and frame: the frame width is scaled against the surface
        // height, and the view's top and bottom become the rect's left and right. Example: a
        // 1280x720 frame on a 1080x1920 surface gives 1280/1920 ≈ 0.667 and 720/1080 ≈ 0.667, so a
        // region top of 600 maps to left 400.
        if (region == null) {
            float scaleByWidth = (float) width / surfaceView.getHeight();
            float scaleByHeight = (float) height / surfaceView.getWidth();
            region = new Rect((int) (scannerRect.getTop() * scaleByWidth), (int) (scannerRect.getLeft() * scaleByHeight),
                    (int) (scannerRect.getBottom() * scaleByWidth), (int) (scannerRect.getRight() * scaleByHeight));
        }
        return region;
    }

    /**
     * Null until the first getScannerRect call computes it from the laid-out views.
     */
    private Rect region;
    private View scannerRect;
    private SurfaceView surfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.warehouse_activity_scanner);
        int type = getIntent().getIntExtra("TYPE", 新品维护);
        TextView title = (TextView) findViewById(R.id.title);
        View back = findViewById(R.id.back);
        back.setOnClickListener(this);
        scannerRect = findViewById(R.id.region);
        findViewById(R.id.switchFlashLight).setOnClickListener(this);
        ScannerPresenter scannerPresenter;
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        // Reads the extra again with the same default, so it matches type.
        if (getIntent().getIntExtra("TYPE", 新品维护) == 新品维护) {
            title.setText(R.string.warehouse_keep_new_goods);
            scannerPresenter = new ScannerPresenter(this, this, surfaceView) {
                @Override
                public void scanBarCode(CharSequence barCode) {
                    Log.e("Scanner", "新品维护页面");
                    // Called before navigating. The screen then finishes even when the code is
                    // empty, in which case no owner screen is opened.
                    quitScanner();
                    if (!TextUtils.isEmpty(barCode)) {
                        ChooseOwnerActivity.start(barCode.toString(), ScannerActivity.this);
                    }
                    ScannerActivity.this.finish();
                }
            };
        } else {
            title.setText(R.string.warehouse_inventory_query);
            scannerPresenter = new ScannerPresenter(this, this, surfaceView) {
                @Override
                public void scanBarCode(CharSequence barCode) {
                    Log.e("Scanner", "库存查询开发页面");
                }
            };
        }
        // Stores the presenter in the field, because onClick and the lifecycle methods use the
        // field rather than this local.
        setPresenter(scannerPresenter);
        scannerPresenter.start();
    }

    @Override
    public void onClick(View v) {
        // Any click other than the flash switch or back is ignored.
        if (v.getId() == R.id.switchFlashLight) {
            scannerPresenter.switchLight();
        } else {
            if (v.getId() == R.id.back) {
                this.finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy, so the presenter's cleanup runs last.
        scannerPresenter.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        scannerPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerPresenter.onPause();
    }

    /**
     * Callers choose the mode here. The int passed becomes the "TYPE" extra read in onCreate.
     */
    public static void start(int type, Context context) {
        Intent intent = new Intent(context, ScannerActivity.class);
        intent.putExtra("TYPE", type);
        context.startActivity(intent);
    }
}
