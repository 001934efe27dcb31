// Stand-in for the Alibaba face-liveness SDK's camera preview: while started it hands the
// listener a preview frame of what the camera stand-in sees every 100 ms (null when it sees
// nothing), with the opened camera whose preview size matches the frame.
package com.alibaba.security.biometrics.face.auth.view;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.alibaba.security.biometrics.face.auth.camera.CameraMgr;
import com.alibaba.security.biometrics.util.LogUtil;

public class CameraSurfaceView extends View {

    public interface SurfaceListener {
        void onPreviewFrame(byte[] yuv, Camera camera);

        void onSurfaceError(int errorCode);

        void surfaceChanged(int width, int height);

        void faceRectVisible();

        void surfaceDestroyed();

        void onAutoFocus(int success);

        void onVideoCreated();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SurfaceListener listener;
    private Camera camera;
    private boolean previewing;

    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            if (!previewing || listener == null) {
                return;
            }
            CameraMgr mgr = CameraMgr.getInstance();
            byte[] yuv = mgr.takePreviewFrame();
            if (yuv != null) {
                Camera.Parameters p = camera.getParameters();
                Camera.Size size = p.getPreviewSize();
                if (size == null || size.width != mgr.getPreviewWidth() || size.height != mgr.getPreviewHeight()) {
                    p.setPreviewSize(mgr.getPreviewWidth(), mgr.getPreviewHeight());
                    camera.setParameters(p);
                }
            }
            listener.onPreviewFrame(yuv, camera);
            handler.postDelayed(this, 100);
        }
    };

    public CameraSurfaceView(Context context) {
        super(context);
    }

    public void setSurfaceListener(SurfaceListener listener) {
        this.listener = listener;
    }

    public void startPreview() {
        if (previewing) {
            return;
        }
        try {
            if (camera == null) {
                camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            }
        } catch (RuntimeException e) {
            LogUtil.error("CameraSurfaceView", e);
        }
        if (camera == null) {
            // no front camera
            if (listener != null) {
                listener.onSurfaceError(1016);
            }
            return;
        }
        previewing = true;
        if (listener != null) {
            listener.surfaceChanged(CameraMgr.getInstance().getPreviewWidth(), CameraMgr.getInstance().getPreviewHeight());
        }
        handler.postDelayed(frameTask, 100);
    }

    public void stopPreview() {
        previewing = false;
        handler.removeCallbacks(frameTask);
    }

    public void release() {
        stopPreview();
        if (camera != null) {
            camera.release();
            camera = null;
        }
        if (listener != null) {
            listener.surfaceDestroyed();
        }
        listener = null;
    }
}
