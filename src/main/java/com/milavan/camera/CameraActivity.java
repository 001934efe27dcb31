/*
 * Scans barcodes and QR codes from the camera preview and reports the decoded text over EventBus.
 * The surface callbacks open and release the camera. onPreviewFrame hands a frame to a background
 * looper thread, which decodes it. On a hit, that thread finishes the activity with a
 * CameraScannerEvent; otherwise it clears the busy flag so the next frame is taken. The volatile
 * isRecognizing flag, written on both the UI and decoder threads, keeps at most one frame queued
 * or in decode at a time.
 */
package com.milavan.camera;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.milavan.common.activity.BaseActivity;
import com.milavan.common.event.CameraScannerCancelEvent;
import com.milavan.common.event.CameraScannerEvent;
import com.taobao.ma.analyze.api.MaAnalyzeAPI;
import com.taobao.ma.analyze.helper.MaAnalyzeHelper;
import com.taobao.ma.bar.parser.MaBarParSer;
import com.taobao.ma.camera.CameraManager;
import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaType;
import com.taobao.ma.qr.parser.MaQrParSer;

import org.greenrobot.eventbus.EventBus;

public class CameraActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {
    private CameraManager cameraManager;
    private Viewfinder finder;
    private SurfaceView surface;
    private SurfaceHolder surfaceHolder;
    private Handler handler;
    /**
     * True from the moment a frame is queued until the decoder thread is done with it, whether
     * decoding succeeded, found nothing or threw.
     */
    private volatile boolean isRecognizing;
    /**
     * Message codes for the decoder handler: quit stops its looper, process decodes the
     * PreviewFrame carried in msg.obj.
     */
    private final int quit = -1;
    private final int process = 1;
    // Background looper thread that decodes preview frames off the UI thread
    private Thread mThread = new Thread(new Runnable() {
        @Override
        public void run() {
            // Must come before the Handler is built, because the no-argument Handler constructor
            // binds to the calling thread's looper; handler stays null until then, which is why
            // the UI side checks it.
            Looper.prepare();
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    try {
                        switch (msg.what) {
                            case quit:
                                Looper.myLooper().quit();
                                break;
                            case process:
                                PreviewFrame frame = (PreviewFrame) msg.obj;
                                // Both parsers are registered again on every frame, just before
                                // the decode call.
                                MaAnalyzeAPI.registerResultParser(new MaBarParSer());
                                MaAnalyzeAPI.registerResultParser(new MaQrParSer());
                                // A null result means no code of the listed types was found, so
                                // the frame is dropped and the flag reset below lets the next one
                                // through.
                                MaResult maResult = MaAnalyzeAPI.decode(MaAnalyzeHelper.buildYuvImage(frame.data, frame.camera), null
                                        , MaType.PRODUCT, MaType.EXPRESS, MaType.MEDICINE, MaType.QR);
                                if (maResult != null) {
                                    // On a hit, the looper is told to stop after this message, the
                                    // text is posted with the requester's id, and the activity
                                    // closes.
                                    handler.sendEmptyMessage(quit);
                                    EventBus.getDefault().post(new CameraScannerEvent(id, maResult.getText()));
                                    CameraActivity.this.finish();
                                }
                                isRecognizing = false;
                                break;
                        }
                    } catch (Exception e) {
                        // A decode failure also releases the flag, so one bad frame does not stop
                        // scanning.
                        isRecognizing = false;
                    }
                }
            };
            Looper.loop();
        }
    });

    /**
     * Requester's id from the launching intent, or -1 when absent; it is echoed in both the scan
     * and cancel events.
     */
    private long id = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_main);
        surface = (SurfaceView) findViewById(R.id.surface);
        cameraManager = new CameraManager(this);
        surfaceHolder = surface.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        if (!mThread.isAlive()) {
            mThread.start();
        }
        if (getIntent() != null) {
            id = getIntent().getLongExtra("id", -1);
        }
    }

    private void initCamera() {
        try {
            // Opens the driver, starts preview, then asks for frames with this activity as
            // callback; any failure shows a warning toast instead of crashing.
            cameraManager.openDriver(surfaceHolder);
            cameraManager.startPreview();
            cameraManager.requestPreviewFrame(this);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.camera_warning), Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the camera the same way surfaceDestroyed does, then asks the decoder thread to
        // stop.
        cameraManager.requestPreviewFrame(null);
        cameraManager.stopPreview();
        cameraManager.closeDriver();
        if (handler != null) {
            handler.sendEmptyMessage(quit);
        }
        // Posted on every destroy, including after a successful scan has already posted its
        // result.
        EventBus.getDefault().post(new CameraScannerCancelEvent(id));
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames that arrive while one is being decoded are dropped, as are frames that arrive
        // before the decoder handler exists.
        if (isRecognizing) {
            return;
        }
        if (handler != null) {
            // Set before sending, so only the worker clears it, after this frame.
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

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        initCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        cameraManager.requestPreviewFrame(null);
        cameraManager.stopPreview();
        cameraManager.closeDriver();
    }

    /**
     * Stores the requester id in the extra that onCreate reads back.
     */
    public static void startActivity(Context context, long id) {
        Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Pairs the raw preview bytes with the camera that produced them; buildYuvImage needs both.
     */
    private class PreviewFrame {
        public Camera camera;
        public byte[] data;
    }
}
