/*
 * Scans barcodes and QR codes from the camera preview and hands a recognised link to the router.
 * onPreviewFrame passes at most one frame at a time to a worker thread with its own Looper, using
 * isRecognizing as the gate. The worker crops the frame to the on-screen region through getRect,
 * decodes it, and on a hit quits its looper, opens the matching route and finishes the activity.
 * The camera opens when the surface is created and is released when it is destroyed and again in
 * onDestroy.
 */
package com.milavan.wet;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.milavan.base.init.task.AppEnvInit;
import com.milavan.common.activity.BaseActivity;
import com.milavan.common.utils.ToastUtil;
import com.taobao.ma.analyze.api.MaAnalyzeAPI;
import com.taobao.ma.analyze.helper.MaAnalyzeHelper;
import com.taobao.ma.bar.parser.MaBarParSer;
import com.taobao.ma.camera.CameraManager;
import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaType;
import com.taobao.ma.qr.parser.MaQrParSer;
import com.taobao.pandora.lego.UriProxy;

public class WetScannerActivity extends BaseActivity implements View.OnClickListener, Camera.PreviewCallback, SurfaceHolder.Callback {

    private CameraManager cameraManager;
    private SurfaceHolder surfaceHolder;

    private SurfaceView surfaceView;
    /**
     * Crop rectangle in frame coordinates, computed on the first decode and reused for every later
     * frame.
     */
    private Rect rect;
    private View region;
    /**
     * True from the moment a frame is queued until the worker finishes it, so frames arriving
     * meanwhile are dropped; volatile because both the camera callback and the worker touch it.
     */
    private volatile boolean isRecognizing;
    /**
     * Created on mThread, so it is null until that thread has run, which onPreviewFrame checks.
     */
    private Handler handler;

    /**
     * Message codes for the worker; as constant final ints they can serve as case labels.
     */
    private final int quit = -1;
    private final int process = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wet_activity_scanner);
        region = findViewById(R.id.region);
        findViewById(R.id.switchFlashLight).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        cameraManager = new CameraManager(this);
        surfaceView = findViewById(R.id.surface_view);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // The mThread field is initialised at construction, so the worker exists when it is
        // started here.
        mThread.start();
        hideManner();
    }

    @Override public void onClick(View v) {
        if (v.getId() == R.id.switchFlashLight) {
            // Switches between torch and off based on the current flash mode; any Throwable from
            // reading or applying the parameters is caught and reported with a toast.
            if (cameraManager != null && cameraManager.getCamera() != null) {
                try {
                    Camera.Parameters parameter = cameraManager.getCamera().getParameters();
                    if (parameter != null) {
                        if (Camera.Parameters.FLASH_MODE_TORCH.equals(parameter.getFlashMode())) {
                            parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        } else {
                            parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        }
                    }
                    cameraManager.getCamera().setParameters(parameter);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    ToastUtil.showShort("camera set parameters error");
                }
            }
        } else if (v.getId() == R.id.back) {
            finish();
        }
    }

    /**
     * 初始化摄像头
     */
    private void initCamera() {
        try {
            // Opens the camera on the surface, starts the preview and registers this activity for
            // frames; a failure shows the camera warning and leaves the screen without frames.
            cameraManager.openDriver(surfaceHolder);
            cameraManager.startPreview();
            cameraManager.requestPreviewFrame(this);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.camera_warning), Toast.LENGTH_LONG).show();
        }
    }
    //处理中有任务在排队
    private Thread mThread = new Thread(new Runnable() {
        @Override
        public void run() {
            // Looper.prepare must come before the Handler so the no-argument Handler binds to this
            // worker thread; Looper.loop then blocks, handling messages until quit.
            Looper.prepare();
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    try {
                        switch (msg.what) {
                            case quit:
                                // Looper.quit ends the loop and so the thread, and drops any
                                // messages still queued.
                                Looper.myLooper().quit();
                                break;
                            case process:
                                PreviewFrame previewFrame = (PreviewFrame) msg.obj;
                                //注册解析器
                                MaAnalyzeAPI.registerResultParser(new MaBarParSer());
                                MaAnalyzeAPI.registerResultParser(new MaQrParSer());
                                //拼装YUVImage
                                YuvImage mYuvImage = MaAnalyzeHelper.buildYuvImage(previewFrame.data, previewFrame.camera);
                                //解码
                                MaResult maResult = MaAnalyzeAPI.decode(
                                        mYuvImage,
                                        getRect(mYuvImage.getWidth(), mYuvImage.getHeight()),
                                        MaType.PRODUCT,
                                        MaType.EXPRESS,
                                        MaType.MEDICINE,
                                        MaType.QR
                                );
                                if (maResult != null) {
                                    //后续在这里处理解析结果
                                    Log.e("qrcode",maResult.getText() + "------");
                                    // The quit message is queued on this same handler, so it takes
                                    // effect only after this message returns and the routing below
                                    // still runs.
                                    handler.sendEmptyMessage(quit);
                                    String result = maResult.getText();
                                    // Only texts containing an http, https or mwms link are
                                    // routed: mwms links open directly, web links containing
                                    // barcode go to /main as goods with each & replaced by _, so
                                    // "a=1&b=2" becomes "a=1_b=2". Any other result is dropped,
                                    // yet the activity still finishes.
                                    if (result.contains("http://") || result.contains("https://") || result.contains("mwms://")) {
                                        if (result.startsWith("mwms://")) {
                                            UriProxy.openUri(AppEnvInit.getCurrentActivity(), result);
                                        } else if (result.contains("barcode")) {
                                            UriProxy.openUri(AppEnvInit.getCurrentActivity(), "mwms://com.milavan.wet/main?goods=" + result.replaceAll("&", "_"));
                                        }
                                    }
                                    finish();

                                }
                                isRecognizing = false;
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        // A decode error clears the gate so the next frame can be tried.
                        isRecognizing = false;
                    }
                }
            };
            Looper.loop();
        }
    });


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        initCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Undoes initCamera in reverse order: detaches the frame callback, stops the preview, then
        // closes the driver.
        cameraManager.requestPreviewFrame(null);
        cameraManager.stopPreview();
        cameraManager.closeDriver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the camera again in case the surface was not destroyed first, and asks the
        // worker to quit.
        cameraManager.requestPreviewFrame(null);
        cameraManager.stopPreview();
        cameraManager.closeDriver();
        if (handler != null) {
            handler.sendEmptyMessage(quit);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames arriving during a decode are dropped rather than queued, so at most one frame
        // waits for the worker.
        if (isRecognizing) {
            return;
        }
        // After the worker quits its thread ends, and isAlive stops further frames from being
        // sent.
        if (handler != null && mThread.isAlive()) {
            isRecognizing = true;
            Message message = Message.obtain();
            message.what = process;
            PreviewFrame frame = new PreviewFrame();
            frame.camera = camera;
            frame.data = data;
            message.obj = frame;
            handler.sendMessage(message);
        }
    }

    /**
     * 本方法用于取得取景框坐标
     */
    private Rect getRect(int width, int heigth) {
        if (this.rect == null) {
            // The frame is landscape and the view portrait, so frame width scales against view
            // height. Example: frame 1280x720, view 1080x1920, region 600x600 at top 600 give
            // scales of about 0.667, top 400, left 240 scaled to 160, bottom 800, right 560.
            float scaleByWidth = (float) width / surfaceView.getHeight();
            float scaleByHeigth = (float) heigth / surfaceView.getWidth();
            int top = (int) (region.getTop() * scaleByWidth);
            int left = (int) (((surfaceView.getWidth() - region.getWidth()) / 2) * scaleByHeigth);
            int bottom = (int) (top + region.getHeight() * scaleByWidth);
            int right = (int) (left + region.getWidth() * scaleByHeigth);
            // Rect takes left, top, right and bottom, so the region's vertical span becomes the
            // frame's x range, here Rect(400, 160, 800, 560).
            rect = new Rect(top, left, bottom, right);
        }
        return rect;
    }

    /**
     * Carries one preview buffer and its camera from the callback to the worker inside a single
     * Message.
     */
    private class PreviewFrame {
        public Camera camera;
        public byte[] data;
    }

    //test mock jump method
    @Override
    protected void mockJump(Context context) {
        super.mockJump(context);
        // Opens /main with the IpAddress, WebsockServerPort and WebsockServerProtocol parameters,
        // the form RouterRegister turns into a WebSocket URL.
        UriProxy.openUri(AppEnvInit.getCurrentActivity(),
            "mwms://com.milavan.wet/main?IpAddress=10.96.0.5_10.96.0.5_10.96.0.5&WebsockServerPort=8080&WebsockServerProtocol=wss&TcpServerPort=6666");
    }
}
