package com.milavan.wireless.zbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * Camera barcode scanner: shows the preview with a view finder and decodes each preview frame
 * (YUV, luminance first) while scanning; the first code read goes to the result handler.
 */
public class ZBarScannerView extends FrameLayout implements Camera.PreviewCallback {
    private static final String TAG = "ZBarScannerView";

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final MultiFormatReader reader = new MultiFormatReader();
    private ResultHandler resultHandler;
    private Camera camera;
    private SurfaceTexture previewTexture;
    private boolean scanning;
    private boolean flash;
    private boolean autoFocus;

    public ZBarScannerView(Context context) {
        this(context, null);
    }

    public ZBarScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View preview = new View(context);
        preview.setBackgroundColor(Color.BLACK);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        View finder = new View(context);
        finder.setBackgroundColor(0x3300FF00);
        int side = (int) (240 * context.getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(side, side);
        lp.gravity = android.view.Gravity.CENTER;
        addView(finder, lp);
    }

    public void setResultHandler(ResultHandler handler) {
        this.resultHandler = handler;
    }

    public void removeResultHandler() {
        this.resultHandler = null;
    }

    public void startCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            previewTexture = new SurfaceTexture(0);
            camera.setPreviewTexture(previewTexture);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (RuntimeException e) {
            Log.e(TAG, "camera not available: " + e);
            camera = null;
        } catch (IOException e) {
            Log.e(TAG, "camera preview not available: " + e);
            camera.release();
            camera = null;
            previewTexture.release();
            previewTexture = null;
        }
    }

    public void stopCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            previewTexture.release();
            previewTexture = null;
        }
    }

    public void startScan() {
        scanning = true;
    }

    public void stopScan() {
        scanning = false;
    }

    public void setFlash(boolean on) {
        flash = on;
        if (camera != null) {
            try {
                Camera.Parameters p = camera.getParameters();
                p.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(p);
            } catch (RuntimeException e) {
                Log.e(TAG, "flash: " + e);
            }
        }
    }

    public void setAutoFocus(boolean on) {
        autoFocus = on;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (!scanning || resultHandler == null || data == null || cam == null) {
            return;
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        final Result result = decode(data, size.width, size.height);
        if (result != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    ResultHandler handler = resultHandler;
                    if (scanning && handler != null) {
                        handler.handleResult(result);
                    }
                }
            });
        }
    }

    /**
     * Decodes a YUV frame of the given size; null when no code is in it.
     */
    public Result decode(byte[] yuv, int width, int height) {
        if (width <= 0 || height <= 0 || yuv.length < width * height) {
            return null;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false);
        try {
            com.google.zxing.Result r = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            return new Result(r.getText(), r.getBarcodeFormat().name());
        } catch (NotFoundException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
