// Stand-in for the Alibaba face-liveness SDK's page (the engine's host): it lays the liveness
// widgets over the camera preview, runs FaceLivenessService on the camera's frames and answers
// the AuthCallback of the session AuthContext.process opened: onSuccess with the LivenessResult
// once the service reports success; after an error panel, a new detection (retry buttons) or the
// end with the panel's code. The ending codes the RP flow knows carry the result (157 the other
// button, 159 the user left, 162 the retry limit); any other end is an engine failure without one.
package com.alibaba.security.biometrics.face.auth;

import android.app.Activity;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.auth.params.FaceParamsHelper;
import com.alibaba.security.biometrics.build.ActionResources;
import com.alibaba.security.biometrics.build.AudioPlayer2;
import com.alibaba.security.biometrics.build.BaseWidget;
import com.alibaba.security.biometrics.build.DetectActionResultWidget;
import com.alibaba.security.biometrics.build.DetectActionWidget;
import com.alibaba.security.biometrics.build.DetectActionWidget2;
import com.alibaba.security.biometrics.build.FaceContext;
import com.alibaba.security.biometrics.build.FaceLivenessService;
import com.alibaba.security.biometrics.build.PreDetectActionWidget;
import com.alibaba.security.biometrics.build.ResultCallback2;
import com.alibaba.security.biometrics.build.TitleBarWidget;
import com.alibaba.security.biometrics.face.auth.result.LivenessResult;
import com.alibaba.security.biometrics.face.auth.view.CameraSurfaceView;
import com.alibaba.security.biometrics.face.auth.view.FaceLivenessLayout;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector.DetectType;

public class FaceLivenessActivity extends Activity implements FaceLivenessService.FaceLivenessListener,
        ResultCallback2, FaceLivenessLayout.ResultCallback, SensorEventListener {
    private AuthContext authContext;
    private FaceParamsHelper config;
    private FaceLivenessLayout layout;
    private CameraSurfaceView camera;
    private FaceLivenessService service;
    private AudioPlayer2 audio;
    private TitleBarWidget titleBar;
    private PreDetectActionWidget preDetect;
    private DetectActionWidget detectAction;
    private DetectActionWidget2 guide;
    private DetectActionResultWidget result;
    private boolean ended;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authContext = AuthContext.current();
        if (authContext == null) {
            finish();
            return;
        }
        authContext.attach(this);
        config = FaceParamsHelper.explain(authContext.getAuthParams());
        camera = new CameraSurfaceView(this);
        layout = new FaceLivenessLayout(this, camera);
        setContentView(layout);

        WindowManager wm = getWindowManager();
        titleBar = new TitleBarWidget(layout, wm, new TitleBarWidget.TitleBarListener() {
            @Override
            public void onClose() {
                end(159);
            }

            @Override
            public void onSoundSwitch(boolean enabled) {
                if (!enabled) {
                    audio.stop();
                }
                service.setMediaService(enabled ? audio : null);
            }
        });
        preDetect = new PreDetectActionWidget(layout, wm);
        detectAction = new DetectActionWidget(layout, wm);
        guide = new DetectActionWidget2(layout, wm, new DetectActionWidget2.NavButtonListener() {
            @Override
            public void onConfirm() {
                guide.hideWidget();
                begin();
            }
        });
        result = new DetectActionResultWidget(layout, wm);
        Display display = wm.getDefaultDisplay();
        int diameter = display.getWidth() * 2 / 3;
        Point center = new Point(display.getWidth() / 2, display.getHeight() * 2 / 5);
        for (BaseWidget widget : new BaseWidget[]{titleBar, preDetect, detectAction, guide, result}) {
            widget.initWidget();
            widget.applyTheme();
            widget.fitInActualScreen(center, diameter);
        }
        titleBar.showWidget();
        titleBar.setSoundEnabled(true);
        result.hideWidget();
        detectAction.hideWidget();
        guide.hideWidget();

        FaceContext.getInstance().setRetryCount(0);
        audio = new AudioPlayer2(this);
        service = new FaceLivenessService(this, authContext, this);
        service.setListener(this);
        service.setMediaService(audio);
        camera.setSurfaceListener(service);
        if (!service.initLiveness()) {
            onError(1009, new Bundle());
            return;
        }
        service.buildStrategy();
        preDetect.showWidget();
        if (config.getParams().getBoolean("STEP_NAV", false)) {
            guide.showGuideWidgetWithUsername(config.getParams().getString("KEY_USERNAME"));
        } else {
            begin();
        }
    }

    public AuthContext getAuthContext() {
        return authContext;
    }

    public FaceParamsHelper getConfig() {
        return config;
    }

    public boolean isFaceHintEnabled() {
        return config.getParams().getBoolean("K_FACE_HINT", true);
    }

    private void begin() {
        result.hideWidget();
        detectAction.showWidget();
        service.startFaceDetect();
        camera.startPreview();
    }

    /** Detection again, on the flow's request or the user's retry. */
    public void restart() {
        if (ended) {
            return;
        }
        result.hideWidget();
        detectAction.showWidget();
        camera.startPreview();
        service.restartDetect();
    }

    private void end(int code) {
        if (ended) {
            return;
        }
        ended = true;
        service.stopDetect();
        camera.stopPreview();
        int r = code == 1024 ? 162 : code;
        Bundle extras = new Bundle();
        if (r == 157 || r == 159 || r == 162) {
            LivenessResult livenessResult = FaceContext.getInstance().getLivenessResult();
            if (livenessResult == null) {
                livenessResult = new LivenessResult();
            }
            livenessResult.setR(r);
            extras.putSerializable("K_RESULT_DATA", livenessResult);
        }
        if (r == 159) {
            authContext.cancel();
        }
        authContext.detach(this);
        authContext.getAuthCallback().onError(authContext, r, extras);
        finish();
    }

    // ---- the result panel's buttons

    @Override
    public void onResult(int code, int which) {
        if (which == 1) {
            end(157);
            return;
        }
        switch (code) {
            case 10004:
            case 1012:
            case 10002:
            case 1061:
            case 1063:
            case 10009:
            case 1057:
            case 1056:
            case 10007:
                restart();
                break;
            default:
                end(code);
                break;
        }
    }

    // ---- FaceLivenessService's result

    @Override
    public void onResult(int errorCode) {
        if (errorCode != 0) {
            end(errorCode);
            return;
        }
        LivenessResult livenessResult = FaceContext.getInstance().getLivenessResult();
        livenessResult.setR(0);
        Bundle extras = new Bundle();
        extras.putSerializable("K_RESULT_DATA", livenessResult);
        authContext.getAuthCallback().onSuccess(authContext, extras);
    }

    @Override
    public void onResultBundle(Bundle data) {
        authContext.getAuthCallback().onMessage(authContext, "continue_image", data);
    }

    // ---- FaceLivenessService's progress

    @Override
    public void onFrame(FaceFrame frame) {
    }

    @Override
    public void onDetectStart() {
        preDetect.hideWidget();
    }

    @Override
    public void onAdjustStart() {
        detectAction.showPromptText(ActionResources.getPromptText(layout, DetectType.KEEP_STILL));
    }

    @Override
    public void onAdjustEnd() {
    }

    @Override
    public void onActionStart(DetectType type, int actionIndex, int actionCount) {
        detectAction.startDetectAction(type);
    }

    @Override
    public void onActionChanged(DetectType type, int actionIndex, int actionCount) {
    }

    @Override
    public void onRecognizeStart() {
        detectAction.showWaitingView(false);
    }

    @Override
    public void onReflectStart() {
        detectAction.showWaitingView(false);
    }

    @Override
    public void onMessage(int msgCode, Bundle data) {
        detectAction.showDetectErrorTip(msgCode);
    }

    @Override
    public void onError(int errorCode, Bundle data) {
        camera.stopPreview();
        detectAction.hideWidget();
        result.showErrorResult(errorCode, this);
    }

    @Override
    public void onDetectSuccess() {
        camera.stopPreview();
        detectAction.hideWidget();
        result.showSuccessResult();
    }

    // ---- the phone's motion

    @Override
    protected void onResume() {
        super.onResume();
        SensorManager sensors = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor accelerometer = sensors == null ? null : sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensors.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onPause() {
        SensorManager sensors = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (sensors != null) {
            sensors.unregisterListener(this);
        }
        super.onPause();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (service != null) {
            service.handleSensorEvent(event);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onBackPressed() {
        end(159);
    }

    @Override
    protected void onDestroy() {
        if (authContext != null) {
            authContext.detach(this);
            service.destroy();
            camera.release();
            for (BaseWidget widget : new BaseWidget[]{titleBar, preDetect, detectAction, guide, result}) {
                widget.destroyWidget();
            }
        }
        super.onDestroy();
    }
}
