/*
 * Runs a camera barcode and QR scanner: the camera is opened when the preview surface is usable,
 * and preview frames go one at a time to a background looper thread. That thread decodes the frame
 * inside the view's scan rectangle and posts any decoded text back to the UI thread's scanBarCode.
 * The isRecognizing flag, shared by the camera callback and the worker, keeps at most one frame in
 * flight, and stopScanner drops frames while paused. start() must run before frames are decoded,
 * because the worker's handler only exists once that thread reaches its looper. onPause and
 * destroy release the camera, and quitScanner and destroy end the worker's looper.
 */
package com.milavan.warehouse.presenter;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.milavan.common.utils.ToastUtil;
import com.milavan.warehouse.contract.ScannerContract;
import com.taobao.ma.analyze.api.MaAnalyzeAPI;
import com.taobao.ma.analyze.helper.MaAnalyzeHelper;
import com.taobao.ma.bar.parser.MaBarParSer;
import com.taobao.ma.camera.CameraManager;
import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaType;
import com.taobao.ma.qr.parser.MaQrParSer;

import java.util.List;

public abstract class ScannerPresenter implements ScannerContract.Presenter,
        SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Message codes for the worker handler: QUIT stops its looper and PROCESS carries a
     * PreviewFrame in msg.obj.
     */
    private final int QUIT = -1;
    private final int PROCESS = 1;
    protected Activity context;
    /**
     * While true, onPreviewFrame drops every frame; start and reStartScanner clear it and
     * pauseScanner sets it.
     */
    boolean stopScanner;
    protected SurfaceView surfaceView;
    private ScannerContract.View scannerView;
    private CameraManager cameraManager;
    private Handler handler;
    /**
     * The handler is created inside run, so its messages are handled on this worker thread and not
     * on the camera callback thread; until run reaches that point, handler is null and
     * onPreviewFrame skips frames.
     */
    private Thread mThread = new Thread(new Runnable() {
        @Override
        public void run() {
            Looper.prepare();
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    try {
                        switch (msg.what) {
                            case QUIT:
                                // 销毁线程
                                Looper.myLooper().quit();
                                break;

                            case PROCESS:
                                PreviewFrame frame = (PreviewFrame) msg.obj;
                                // The parser registry is cleared and refilled with the bar and QR
                                // parsers before every decode, so only these two are registered at
                                // that point.
                                MaAnalyzeAPI
                                        .removeAllResultParser();
                                // 注册条码解析器
                                MaAnalyzeAPI
                                        .registerResultParser(new MaBarParSer());
                                MaAnalyzeAPI
                                        .registerResultParser(new MaQrParSer());

                                YuvImage yuvImage = MaAnalyzeHelper
                                        .buildYuvImage(frame.data, frame.camera);
                                if (yuvImage == null) {
                                    Log.e("yuImage", "----null--------");
                                }
                                // The view maps the image's width and height to the region to
                                // decode, so only that part of the frame is searched.
                                Rect rectScan = scannerView.getScannerRect(yuvImage.getWidth(), yuvImage.getHeight());
                                // Decoding is limited to the listed code types, and a null result
                                // means nothing was found in this frame.
                                final MaResult result = MaAnalyzeAPI.decode(yuvImage, rectScan, MaType.QR, MaType.PRODUCT, MaType.EXPRESS,
                                        MaType.MEDICINE);
                                if (result != null) {
                                    Log.e("qrcode", result.getText() + "------");
                                    // scanBarCode runs on the UI thread through the surface view's
                                    // queue, because it drives the view.
                                    surfaceView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            scanBarCode(result.getText());
                                        }
                                    });
                                }
                                // Clearing the flag lets onPreviewFrame send the next frame; the
                                // catch clears it too, so one failing frame does not stop scanning
                                // for good.
                                isRecognizing = false;
                                break;

                            default:
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        isRecognizing = false;
                    }
                }
            };
            Looper.loop();
        }
    });
    /**
     * True from the moment a frame is queued until its decode ends, success or failure.
     */
    private boolean isRecognizing;
    /**
     * Tracks whether this presenter is registered as the surface holder's callback.
     */
    private boolean hasSurface = false;

    public ScannerPresenter(@NonNull ScannerContract.View scannerView, Activity context,
                            SurfaceView surfaceView) {
        this.scannerView = scannerView;
        this.context = context;
        this.surfaceView = surfaceView;
        cameraManager = new CameraManager(this.context);
    }

    /**
     * Portrait swaps the surface sides because the requested size is compared in camera
     * orientation; an exact match wins, otherwise the smallest aspect-ratio difference wins, with
     * the earlier size kept on ties. Example: portrait 1080x1920 gives 1920x1080 (ratio 1.778), so
     * from 800x600 (1.333) and 1280x720 (1.778) it returns 1280x720. An empty list throws at
     * get(0).
     */
    public static Camera.Size getCloselyPreSize(boolean isPortrait, int surfaceWidth, int surfaceHeight,
                                                List<Camera.Size> preSizeList) {
        int ReqTmpWidth;
        int ReqTmpHeight;
        if (isPortrait) {
            ReqTmpWidth = surfaceHeight;
            ReqTmpHeight = surfaceWidth;
        } else {
            ReqTmpWidth = surfaceWidth;
            ReqTmpHeight = surfaceHeight;
        }
        for (Camera.Size size : preSizeList) {
            if (size.width == ReqTmpWidth && size.height == ReqTmpHeight) {
                return size;
            }
        }
        float reqRatio = ((float) ReqTmpWidth) / ReqTmpHeight;
        float curRatio, deltaRatio;
        float deltaRatioMin = Float.MAX_VALUE;
        Camera.Size retSize = preSizeList.get(0);
        for (Camera.Size size : preSizeList) {
            Log.e("Size", size.width + "---" + size.height);
            curRatio = ((float) size.width) / size.height;
            deltaRatio = Math.abs(reqRatio - curRatio);
            if (deltaRatio < deltaRatioMin) {
                deltaRatioMin = deltaRatio;
                retSize = size;
            }
        }
        return retSize;
    }

    public void quitScanner() {
        // The handler is null until the worker thread has started and built it.
        handler.sendEmptyMessage(QUIT);
    }

    public void pauseScanner() {
        stopScanner = true;
    }

    public void reStartScanner() {
        stopScanner = false;
    }

    @Override
    public void start() {
        stopScanner = false;
        // A Thread can be started only once, so a second call to start throws
        // IllegalThreadStateException.
        mThread.start();
    }

    @Override
    public void switchLight() {
        Camera.Parameters parameters = cameraManager.getCamera()
                .getParameters();
        // Any flash mode other than "torch", null included, turns the torch on; the camera must
        // already be open.
        String mode = parameters.getFlashMode();
        if ("torch".equals(mode)) {
            parameters.setFlashMode("off");
            scannerView.showNoLight();
        } else {
            parameters.setFlashMode("torch");
            scannerView.showLight();
        }
        cameraManager.getCamera().setParameters(parameters);
    }

    @Override
    public void switch2ManualInput() {

    }

    @Override
    public void destroy() {
        // The frame callback is detached before the preview stops and the camera closes, then the
        // worker is told to quit if it is still running.
        cameraManager.requestPreviewFrame(null);
        cameraManager.stopPreview();
        cameraManager.closeDriver();
        if (mThread != null && mThread.isAlive()) {
            handler.sendEmptyMessage(QUIT);
        }
    }

    @Override
    public void onResume() {
        // hasSurface keeps the callback from being added twice across resumes. surfaceCreated then
        // opens the camera, or it is opened here when the surface outlived the pause.
        if (!hasSurface) {
            surfaceView.getHolder().addCallback(this);
            surfaceView.getHolder().setType(
                    SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            hasSurface = true;
            if (surfaceView.getHolder().getSurface() != null
                    && surfaceView.getHolder().getSurface().isValid()
                    && !initCamera(surfaceView.getHolder())) {
                scannerView.showCameraError();
            }
        }
    }

    @Override
    public void onPause() {
        // Removing the callback keeps surfaceCreated from reopening the camera while paused; the
        // camera is then released in the same order as in destroy.
        if (hasSurface) {
            surfaceView.getHolder().removeCallback(this);
            hasSurface = false;
        }
        cameraManager.requestPreviewFrame(null);
        cameraManager.stopPreview();
        cameraManager.closeDriver();
    }

    /**
     * Opens the camera on the holder, starts the preview and registers this object for frames; any
     * exception shows the camera-permission toast and returns false, and callers then call
     * showCameraError.
     */
    private boolean initCamera(SurfaceHolder surfaceHolder) {
        try {
            surfaceHolder.setType(
                    SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            cameraManager.openDriver(surfaceHolder);
            cameraManager.startPreview();
            cameraManager.requestPreviewFrame(this);
            return true;
        } catch (Exception e) {
            ToastUtil.showLong("未授权应用摄像头权限");
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!initCamera(holder)) {
            scannerView.showCameraError();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames are dropped while paused, while a frame is still being decoded, or before the
        // worker is ready.
        if (stopScanner){
            return;
        }
        if (isRecognizing) {
            return;
        }
        if (handler == null || !mThread.isAlive()) {
            return;
        }
        // The flag is set before sending so frames that arrive during this decode are skipped.
        isRecognizing = true;
        // fill message and post
        Message msg = Message.obtain();
        msg.what = PROCESS;
        PreviewFrame frame = new PreviewFrame();
        frame.camera = camera;
        frame.data = data;
        msg.obj = frame;
        handler.sendMessage(msg);
    }

    /**
     * Carries the frame bytes and their camera together in msg.obj, because buildYuvImage needs
     * both.
     */
    private class PreviewFrame {
        public byte[] data;
        public Camera camera;
    }

}
