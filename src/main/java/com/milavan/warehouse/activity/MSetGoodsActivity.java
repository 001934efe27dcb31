/*
 * Runs a camera scanning page: a ScannerPresenter decodes frames from the SurfaceView, and a
 * SetGoodsPresenter handles each code and updates a SetGoodsView built inline here. Codes from the
 * camera and from mannerCallback both go to the same presenter.scanBarCode. The view's pause and
 * restart hooks also pause and restart the scanner, and the activity forwards resume, pause and
 * destroy to the scanner.
 */
package com.milavan.warehouse.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.milavan.common.activity.BaseActivity;
import com.milavan.warehouse.R;
import com.milavan.warehouse.contract.ScannerContract;
import com.milavan.warehouse.contract.SetGoodsContract;
import com.milavan.warehouse.mpvview.SetGoodsView;
import com.milavan.warehouse.presenter.ScannerPresenter;
import com.milavan.warehouse.presenter.SetGoodsPresenter;

/**
 * 设备码任务页面
 */
public class MSetGoodsActivity extends BaseActivity implements ScannerContract.View, View.OnClickListener {

    private View rect;
    private SurfaceView surfaceView;
    private View scanRegion;
    private View leftLayer;
    private ScannerPresenter scannerPresenter;
    private SetGoodsView setGoodsView;
    /**
     * Scan area in camera-image coordinates, computed on first use and reused afterwards.
     */
    private Rect region;//二维码区域
    private SetGoodsContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.warehouse_activity_mset_goods);
        initView();
        // This subclass reads scannerPresenter, which is assigned further down, so its pause and
        // restart hooks must not run before the scanner presenter exists.
        setGoodsView = new SetGoodsView(this) {

            @Override
            public void initView() {
                location = findViewById(R.id.location);
                tracking = findViewById(R.id.tracking);
                totalNum = findViewByIdT(R.id.set_goods_total);//待关联设备
                bindNum = findViewByIdT(R.id.set_goods_bind);//已关联设备
                titleOneLoc = findViewByIdT(R.id.locOne);//待关联title
                titleTwoLoc = findViewByIdT(R.id.locTwo);//已关联设备title
            }

            @Override
            public void error(CharSequence msg) {
                // Errors and success are forwarded to the activity's own error and success
                // methods.
                MSetGoodsActivity.this.error(msg);
            }

            @Override
            public void success() {
                MSetGoodsActivity.this.success();
            }

            @Override
            public void pauseScanner() {
                super.pauseScanner();
                scannerPresenter.pauseScanner();
            }

            @Override
            public void reStartScanner() {
                super.reStartScanner();
                scannerPresenter.reStartScanner();
            }
        };
        presenter = new SetGoodsPresenter(setGoodsView, this);
        setGoodsView.setPresenter(presenter);
        scannerPresenter = new ScannerPresenter(this, this, surfaceView) {
            @Override
            public void scanBarCode(CharSequence code) {
                presenter.scanBarCode(code);
            }
        };
        // The view is shown before the scanner and the presenter are started.
        setGoodsView.initShow();
        scannerPresenter.start();
        presenter.start();
    }

    private void initView() {
        rect = this.findViewById(R.id.region);
        surfaceView = findViewByIdT(R.id.surface_view);
        scanRegion = findViewById(R.id.scanRegion);
        leftLayer = findViewById(R.id.leftLayer);
        findViewById(R.id.light).setOnClickListener(this);
    }


    @Override
    public void showCameraError() {

    }

    /**
     * @param imageWidth  图片原宽度
     * @param imageHeight 图片原高度
     * @return 扫码区域在图片中的位置
     */
    @Override
    public Rect getScannerRect(int imageWidth, int imageHeight) {
        // Image axes are crossed with the view: image width is scaled by view height and image
        // height by view width, so the Rect gets top and bottom as its left and right. Example: a
        // 1920x1080 image on a view 1080 wide and 1920 tall gives both ratios 1.0.
        if (region == null) {
            float imagePre = (float) imageWidth / surfaceView.getHeight();
            float viewPre = (float) imageHeight / surfaceView.getWidth();

            int rectWidth = rect.getWidth();
            int rectHeight = rect.getHeight();

            // The area is a square with side rectWidth; when the frame is wider than tall, its top
            // moves up by half the difference to stay centred. Example: a 600x400 frame moves it
            // up 100 pixels before scaling.
            int diff = rectWidth - rectHeight;
            int top = (int) ((rect.getTop() + scanRegion.getTop() - (diff / 2)) * imagePre);
            int left = (int) (leftLayer.getWidth() * viewPre);
            int right = (int) (left + rectWidth * viewPre);
            int bottom = (int) (top + rectWidth * imagePre);
            region = new Rect(top, left, bottom, right);
        }
        return region;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        scannerPresenter.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        scannerPresenter.onResume();
        // Restarting through the view runs the view's own restart and, through the override above,
        // the scanner's.
        setGoodsView.reStartScanner();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerPresenter.onPause();
    }

    @Override
    public void setPresenter(ScannerContract.Presenter presenter) {

    }

    @Override
    public void showLight() {

    }

    @Override
    public void showNoLight() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.light) {
            // The light button toggles the camera light through the scanner presenter.
            scannerPresenter.switchLight();
        }
    }

    @Override
    protected void mannerCallback(String scanResult) {
        super.mannerCallback(scanResult);
        presenter.scanBarCode(scanResult);
    }

    @Override
    protected void mockJump(Context context) {
        super.mockJump(context);
        // Fills the location view with fixed sample values instead of a scan result.
        setGoodsView.showLocation(10, 1, "A-B-F");
    }
}
