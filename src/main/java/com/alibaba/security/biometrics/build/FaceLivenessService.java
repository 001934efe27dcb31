/*
 * Runs one face liveness session. Camera preview frames go to a LivenessDetector, and its
 * DetectListener callbacks move a shared phase in the FaceContext singleton through an adjust
 * step, the configured actions, optional face recognition and an optional reflect check, ending in
 * success or a fatal code. onPreviewFrame decides when to detect and when to capture extra images;
 * onFrameDetected and processFrame do the per-frame phase work; onDetectSuccess and onDetectFailed
 * close steps or count failures. Chosen images are encrypted with a per-session key made in
 * startFaceDetect and written to the app's files directory, and their paths and digests go into
 * the LivenessResult. Outcomes reach the host through FaceLivenessListener and ResultCallback2,
 * and progress events go to ErrorReporter. setListener has to precede initLiveness for an init
 * failure to be heard, and startFaceDetect must run before frames arrive because it installs the
 * LivenessResult that every callback reads.
 */
package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.SensorEvent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.auth.params.FaceParamsHelper;
import com.alibaba.security.biometrics.face.auth.Setting;
import com.alibaba.security.biometrics.face.auth.camera.CameraMgr;
import com.alibaba.security.biometrics.face.auth.result.ActionResult;
import com.alibaba.security.biometrics.face.auth.result.ImageResult;
import com.alibaba.security.biometrics.face.auth.result.LivenessResult;
import com.alibaba.security.biometrics.face.auth.result.Mine;
import com.alibaba.security.biometrics.face.auth.util.DESCoder;
import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.face.auth.util.FaceImageUtil;
import com.alibaba.security.biometrics.face.auth.util.FileUtil;
import com.alibaba.security.biometrics.face.auth.view.CameraSurfaceView;
import com.alibaba.security.biometrics.facelivenesssdk.R;
import com.alibaba.security.biometrics.facerecognition.FaceRecognitionResult;
import com.alibaba.security.biometrics.facerecognition.FaceRecognizerFactory;
import com.alibaba.security.biometrics.facerecognition.IFaceRecognizer;
import com.alibaba.security.biometrics.liveness.face.DetectInfo;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector.DetectFailedType;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector.DetectType;
import com.alibaba.security.biometrics.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * Serves as the detector's DetectListener, the camera surface's SurfaceListener and the
 * TimeoutChecker's listener, so detection, camera and timeout events all land in one object and
 * are coordinated through the FaceContext singleton.
 */
public class FaceLivenessService implements TimeoutChecker.TimeoutListener, CameraSurfaceView.SurfaceListener, LivenessDetector.DetectListener {

    /**
     * One shared SecureRandom feeds generateKey, so each session key mixes the clock with a random
     * value rather than depending on the clock alone.
     */
    private static final SecureRandom KEY_RANDOM = new SecureRandom();

    private Vector<FaceFrame> faceFrames = new Vector();
    private Vector<FaceFrame> recentFrames = new Vector();
    /**
     * Rolling list of recent preview frames as NV21 images, filled only in debug builds;
     * recordYuvImage caps it at 30 entries and saveYuvHistory writes it out when the failure limit
     * ends a session.
     */
    private List<YuvImage> yuvHistory = new LinkedList();
    private List<Rect> faceRects = new LinkedList();
    /**
     * Read from the camera on the first preview frame and cleared by startFaceDetect, so a new
     * session picks up a changed preview size.
     */
    private Camera.Size previewSize;
    /**
     * May be null; every call site checks it, and events meant for the host are then only logged.
     */
    private FaceLivenessListener listener;
    private AuthContext authContext;
    private FaceParamsHelper paramsHelper;
    /**
     * Built from K_TIMEOUT in the constructor; onFrameDetected polls isTimeOut after each frame,
     * and stopDetect and destroy stop or detach it.
     */
    private TimeoutChecker timeoutChecker;
    private SensorChecker sensorChecker;
    private LivenessDetector detector;
    private StrategyGenerator strategy;
    /**
     * Optional prompt player; when it is absent, playAudio and stopDetect skip sound entirely.
     */
    private AudioPlayer2 mediaService;
    private Context context;
    /**
     * Receives the final result code through sendResponse and continuous-capture bundles through
     * sendResultBundle.
     */
    private ResultCallback2 resultCallback;
    /**
     * Bound to the main looper; success notification, the delayed start of the next action and the
     * repeating audio prompt are all posted here.
     */
    private Handler mainHandler;
    /**
     * Background thread for face recognition so that recognizer calls run off the frame callback
     * path; its looper backs recognizeHandler, and destroy quits it.
     */
    private HandlerThread recognizeThread;
    private Handler recognizeHandler;
    /**
     * Debug text built during the reflect phase: landmarks and face speed from its first frame,
     * then the final reflect figures and device details, stored into the result.
     */
    private String reflectLog;
    private int reflectWaitFrames = 0;
    /**
     * Outcome of the detector init in initLiveness, which differs from that method's return value.
     */
    private boolean initSuccess = false;

    /**
     * Replays the prompt for whatever action the shared state currently expects and then
     * reschedules itself, so the prompt repeats every 5 s until cancelAutoAudio removes the task.
     */
    private Runnable autoAudioTask = new Runnable() {
        public void run() {
            DetectType currentType = FaceContext.getInstance()
                    .getState().getCurrentType();
            FaceLivenessService.this.playAudio(currentType);
            scheduleAutoAudio();
        }
    };

    /**
     * Camera callback for each preview frame. A null buffer reports 1073, which isFatalCode lists,
     * so the session stops. Detection runs only while the state is running, more than 200 ms after
     * the session's begin time and before PHASE_FINISH. The frame is offered to
     * captureContinueImages whether or not it was detected. Any throwable is logged and reported
     * here instead of reaching the camera.
     */
    @Override
    public void onPreviewFrame(byte[] yuv, Camera camera) {
        try {
            if (yuv == null) {
                LogUtil.e("+++++++---------- yuv is null");
                this.reportError(1073);
                return;
            }
            LogUtil.debug("FaceLivenessService", "[onPreviewFrame] start ...");
            // Read once and reused for every later frame; startFaceDetect clears it to force a
            // fresh read.
            if (previewSize == null) {
                previewSize = camera.getParameters().getPreviewSize();
            }
            LogUtil.debug("FaceLivenessService", "[onPreviewFrame] +++++++++++-------------------- isRunning: " + FaceContext.getInstance().getState().isRunning());
            LogUtil.debug("FaceLivenessService", "[onPreviewFrame] +++++++++++-------------------- time:" + (System.currentTimeMillis() - FaceContext.getInstance().getLivenessResult().getBt() > 200L));
            LogUtil.debug("FaceLivenessService", "[onPreviewFrame] +++++++++++-------------------- Phase:" + (FaceContext.getInstance().getState().getPhase() < FaceContext.PHASE_FINISH));
            LogUtil.debug("FaceLivenessService", "[onPreviewFrame] +++++++++++-------------------- getCurrentPhase:" + FaceContext.getInstance().getState().getPhase());
            LogUtil.debug("FaceLivenessService", "[onPreviewFrame] +++++++++++-------------------- FaceContext.PHASE_FINISH:10000");
            boolean isDetect = false;
            // The 200 ms gap after getBt skips the first frames of a session: with bt set at time
            // t, a frame arriving at t+150 is not detected but one at t+250 is.
            if (FaceContext.getInstance().getState().isRunning() && System.currentTimeMillis() - FaceContext.getInstance().getLivenessResult().getBt() > 200L && FaceContext.getInstance().getState().getPhase() < FaceContext.PHASE_FINISH) {
                LogUtil.debug("FaceLivenessService", "... run yuv width: " + previewSize.width + " height: " + previewSize.height + " rotationAngle: " + FaceContext.getInstance().getState().getRotationAngle());
                isDetect = true;
                // In debug builds the raw frame goes into yuvHistory, with the preview height
                // passed as the image width and the preview width as the height.
                if (Setting.DEBUG) {
                    recordYuvImage(yuv, this.previewSize.height, this.previewSize.width, FaceContext.getInstance().getState().getRotationAngle());
                }

                // A false return is only logged; detection results reach this class through the
                // DetectListener callbacks rather than through this return value.
                if (!this.detector.doDetect(yuv, this.previewSize.width, this.previewSize.height, FaceContext.getInstance().getState().getRotationAngle())) {
                    LogUtil.debug("FaceLivenessService", "... run onPreviewFrame doDetect failed");
                }

                LogUtil.debug("FaceLivenessService", "... run mDetector.doDetect end");
            }

            // When this frame was detected with the device rotated by 90 or 270 degrees, the
            // capture path gets swapped dimensions and angle 0. Example: preview 640x480 at 90
            // degrees becomes 480x640 at 0; at 0 or 180 degrees, or when detection was skipped,
            // the preview size and angle pass through unchanged.
            int _rotationAngle = FaceContext.getInstance().getState().getRotationAngle();
            int _deviceWidth = this.previewSize.width;
            int _deviceHeight = this.previewSize.height;
            if (isDetect && (_rotationAngle == 90 || _rotationAngle == 270)) {
                _rotationAngle = 0;
                _deviceWidth = this.previewSize.height;
                _deviceHeight = this.previewSize.width;
            }

            this.captureContinueImages(yuv, _deviceWidth, _deviceHeight, _rotationAngle);
            LogUtil.debug("FaceLivenessService", "[onPreviewFrame] ... end");
        } catch (Throwable e) {
            LogUtil.error("FaceLivenessService", e);
            ErrorReporter.getInstance().report(e);
        }

    }

    /**
     * Falls back to a fresh helper with default params when the constructor left paramsHelper
     * null. The fallback is not stored, so each call builds a new one. Many methods read
     * this.paramsHelper directly and do not go through this fallback.
     */
    private FaceParamsHelper getParamsHelper() {
        if (this.paramsHelper != null) {
            return this.paramsHelper;
        } else {
            FaceParamsHelper tmpParamsHelper = new FaceParamsHelper();
            tmpParamsHelper.initDefault();
            return tmpParamsHelper;
        }
    }

    /**
     * Runs at the end of finishAction, after the shared state has advanced. When no action is left
     * (DONE) it fails with 1005 if the quality image has no path, enters PHASE_RECOGNIZING for a
     * retry when recognition and retry are enabled and the last score was below threshold, starts
     * the reflect phase, or finishes. For any other type it posts that action's start 100 ms later
     * on the main thread.
     */
    private void processDetect() {
        LogUtil.debug("FaceLivenessService", "[detectProcess] start ...");
        final DetectType _currentActionType = FaceContext.getInstance()
                .getState().getCurrentType();
        LogUtil.debug("FaceLivenessService", "... current action type is " + _currentActionType);
        if (_currentActionType == DetectType.DONE) {
            if (!this.hasQualityImage()) {
                LogUtil.debug("FaceLivenessService", "... run not have quality frame()");
                this.reportError(1005);
            } else {
                // Recognize result 0 is what recognizeFace stores when the score did not exceed
                // K_FACE_R_SCORE_T, so in that case the session waits in PHASE_RECOGNIZING for
                // another attempt instead of finishing.
                if (this.paramsHelper
                        .getParams().getBoolean("K_FACE_R_ENABLE") && this.paramsHelper
                        .getParams().getBoolean("KEY_FACE_RECOGNIZE_RETRY") && FaceContext.getInstance()
                        .getLivenessResult().getRecognizeResult() == 0) {
                    this.startRecognize();
                    return;
                }

                // The reflect check needs illuminance below reflectILThreshold; in brighter light
                // it is skipped, the result records the illuminance with adjust code 102, and the
                // session succeeds without it.
                if (this.getParamsHelper()
                        .getParams().getBoolean("enableReflect", false)) {
                    if (this.isIlluminanceNormal()) {
                        this.startReflectPhase();
                    } else {
                        FaceContext.getInstance().getLivenessResult()
                                .setIlluminance(FaceContext.getInstance().getIlluminance());
                        FaceContext.getInstance().getLivenessResult()
                                .setReflectAdjustCode(102);
                        this.notifySuccess();
                    }
                } else {
                    notifySuccess();
                }
            }
        }

        LogUtil.debug("FaceLivenessService", "... run detectProcess--");
        // The runnable re-checks isRunning when it fires, so a stop during the 100 ms delay
        // prevents the action start; for DONE the posted runnable does nothing.
        this.mainHandler.postDelayed(new Runnable() {
            public void run() {
                if (_currentActionType != DetectType.DONE && FaceContext.getInstance().getState().isRunning()) {
                    FaceLivenessService.this.startAction(_currentActionType);
                }

            }
        }, 100L);
        LogUtil.debug("FaceLivenessService", "[detectProcess] ... end");
    }

    /**
     * Enters PHASE_REFLECT_DETECT_BEGIN and stamps its start time; processFrame then waits for a
     * steady, open-eyed face that is close enough, or for its time limits, before calling
     * startReflectDetect.
     */
    private void startReflectPhase() {
        LogUtil.debug("FaceLivenessService", "[doReflectDetectStart] start ...");
        this.reflectWaitFrames = 0;
        FaceContext.getInstance().getState().setPhase(FaceContext.PHASE_REFLECT_DETECT_BEGIN);
        FaceContext.getInstance()
                .setReflectStartTime(System.currentTimeMillis());
        FaceContext.getInstance().resetReflectState();
        LogUtil.debug("FaceLivenessService", "[doReflectDetectStart] ... end");
    }

    /**
     * Enters PHASE_RECOGNIZING and stamps the start; processFrame then tries recognition per frame
     * when image check is enabled, and calls finishRecognize after 3 s in any case.
     */
    private void startRecognize() {
        LogUtil.debug("FaceLivenessService", "[doRecognizeStart] start ...");
        FaceContext.getInstance().getState().setPhase(FaceContext.PHASE_RECOGNIZING);
        FaceContext.getInstance()
                .setRecognizeStartTime(System.currentTimeMillis());
        if (this.listener != null) {
            this.listener.onRecognizeStart();
        }

        LogUtil.debug("FaceLivenessService", "[doRecognizeStart] ... end");
    }

    /**
     * The four save*Data helpers share one pattern: skip null data, reuse the result's existing
     * ImageResult or create one, encrypt and write the bytes, and attach the ImageResult to result
     * only when the write succeeds. This one is called only under Setting.DEBUG, for the
     * detector's origin image.
     */
    private void saveOriginImage(LivenessResult result, byte[] imageData) {
        LogUtil.debug("FaceLivenessService", "[saveOriginImageData] start ...");
        if (imageData == null) {
            LogUtil.debug("FaceLivenessService", "... Save origin image fail imageData=null");
        } else {
            ImageResult imageResult = FaceContext.getInstance()
                    .getLivenessResult().getOi();
            if (imageResult == null) {
                imageResult = new ImageResult();
            }

            // The file name depends only on the name origin, so each save replaces the file from
            // the previous save.
            if (saveImageResult(imageData, result.getK(), "origin", imageResult)) {
                result.setOi(imageResult);
            } else {
                LogUtil.debug("FaceLivenessService", "... Save origin image fail:" + imageResult);
            }

            LogUtil.debug("FaceLivenessService", "[saveOriginImageData] ... end");
        }
    }

    /**
     * Writes the quality image as JPEG under the name best. The ImageResult reused here is the Qi
     * created in startFaceDetect, so the timestamp and landmarks set by extractQualityImage stay
     * on it.
     */
    private void saveQualityImageData(LivenessResult result, byte[] imageData) {
        LogUtil.debug("FaceLivenessService", "[saveQualityImageData] start ...");
        if (imageData == null) {
            LogUtil.debug("FaceLivenessService", "... Save best quality image  fail imageData=null");
        } else {
            ImageResult imageResult = FaceContext.getInstance()
                    .getLivenessResult().getQi();
            if (imageResult == null) {
                imageResult = new ImageResult();
            }

            if (saveImageResult(imageData, result.getK(), "best", imageResult)) {
                result.setQi(imageResult);
            } else {
                LogUtil.debug("FaceLivenessService", "... Save best quality image fail:" + imageResult);
            }

            LogUtil.debug("FaceLivenessService", "[saveQualityImageData] ... end");
        }
    }

    /**
     * Global and local images get a .png suffix instead of the .jpeg that saveImageResult uses;
     * the bytes are encrypted either way.
     */
    private void saveGlobalImageData(LivenessResult result, byte[] imageData) {
        LogUtil.debug("FaceLivenessService", "[saveGlobalImageData] start ...");
        if (imageData == null) {
            LogUtil.debug("FaceLivenessService", "... Save global image fail imageData=null");
        } else {
            ImageResult imageResult = FaceContext.getInstance()
                    .getLivenessResult().getGi();
            if (imageResult == null) {
                imageResult = new ImageResult();
            }

            if (saveImageFile(imageData, result.getK(), "global", imageResult, ".png")) {
                result.setGi(imageResult);
            } else {
                LogUtil.debug("FaceLivenessService", "... Save global image fail:" + imageResult);
            }

            LogUtil.debug("FaceLivenessService", "[saveGlobalImageData] ... end");
        }
    }

    /**
     * Same pattern as saveGlobalImageData for the detector's local image, stored under the name
     * local in Li.
     */
    private void saveLocalImageData(LivenessResult result, byte[] imageData) {
        LogUtil.debug("FaceLivenessService", "[saveLocalImageData] start ...");
        if (imageData == null) {
            LogUtil.debug("FaceLivenessService", "... Save local image fail imageData=null");
        } else {
            ImageResult imageResult = FaceContext.getInstance()
                    .getLivenessResult().getLi();
            if (imageResult == null) {
                imageResult = new ImageResult();
            }

            if (saveImageFile(imageData, result.getK(), "local", imageResult, ".png")) {
                result.setLi(imageResult);
            } else {
                LogUtil.debug("FaceLivenessService", "... Save local image fail:" + imageResult);
            }

            LogUtil.debug("FaceLivenessService", "[saveLocalImageData] ... end");
        }
    }

    /**
     * Detector callback for every analysed frame. It drops frames after PHASE_FINISH, counts
     * frames for event reports, notes that a face was seen, starts the flow on the first frame
     * while still in PHASE_INIT, and hands the frame to processFrame. A timeout found here stops
     * the state and the prompt loop; this method itself reports no code for it.
     */
    @Override
    public void onFrameDetected(long time, FaceFrame frame) {
        LogUtil.debug("FaceLivenessService", "[onFrameDetected] start ... --time: " + time);
        // Detector callbacks can still arrive after the session finished; they are ignored from
        // this point.
        if (FaceContext.getInstance().getState().getPhase() >= FaceContext.PHASE_FINISH) {
            return;
        }

        // The frame counter feeds the frm_c fields of reported events; startAction and
        // recordStartInfo reset it, so it counts frames per action.
        FaceContext.getInstance().setFrameCount(FaceContext.getInstance().getFrameCount() + 1);
        if (frame.facesDetected() > 0) {
            LogUtil.debug("FaceLivenessService", "... run onFrameDetected: phase=" + FaceContext.getInstance().getState().getPhase() + ", facesDetected=" + frame.facesDetected() + ",left=" + frame.getFaceSize().left + ",top=" + frame.getFaceSize().top + ",w=" + frame.getFaceSize().width() + ",h=" + frame.getFaceSize().height() + ",q=" + frame.getFaceQuality() + ",mBlur=" + frame.getDetectInfo().getMotionBlur() + ",gBlur=" + frame.getDetectInfo().getGaussianBlur() + ",facespeed=" + frame.getDetectInfo().getFaceSpeed());
        }

        if (frame != null && frame.facesDetected() > 0 && !FaceContext.getInstance().isEverDetected()) {
            FaceContext.getInstance().setEverDetected(true);
        }

        // startDetectFlow moves the phase past PHASE_INIT, so this runs on the first frame of each
        // session only.
        if (FaceContext.getInstance().getState().getPhase() == FaceContext.PHASE_INIT) {
            this.startDetectFlow();
        }

        this.processFrame(frame);
        if (this.timeoutChecker.isTimeOut()) {
            LogUtil.i("isTimeOut true");
            FaceContext.getInstance().getState().stop();
            this.cancelAutoAudio();
        }

        LogUtil.debug("FaceLivenessService", "[onFrameDetected] ... end");
    }

    /**
     * Detector asks which type to detect after a success. AIMLESS is returned whenever the service
     * schedules the next step itself, and DONE once detection is over. A late success after
     * PHASE_FINISH and any throwable also answer DONE.
     */
    @Override
    public DetectType onDetectSuccess(FaceFrame frame, DetectType detectType) {
        DetectType _faceDetectType;
        try {
            LogUtil.debug("FaceLivenessService", "[onDetectSuccess] start ... " + "--currentPhase: " + FaceContext.getInstance().getState().getPhase());
            if (FaceContext.getInstance().getState().getPhase() >= FaceContext.PHASE_FINISH) {
                return DetectType.DONE;
            }

            // Before PHASE_ACTION_BEGIN a success closes the adjust step. The quality image must
            // be extracted; the global and local images are tried but their failure is ignored;
            // finishAdjust then decides what follows. If extraction fails, 1005 stops the session.
            if (FaceContext.getInstance().getState().getPhase() < FaceContext.PHASE_ACTION_BEGIN) {
                if (this.extractQualityImage(this.detector)) {
                    this.extractGlobalImage(this.detector);
                    this.extractLocalImage(this.detector);
                    return this.finishAdjust(frame);
                }

                this.reportError(1005);
                return DetectType.AIMLESS;
            }

            // A KEEP_STILL success during the action phase is ignored.
            if (detectType == DetectType.KEEP_STILL) {
                return DetectType.AIMLESS;
            }

            // finishAction returns DONE only when the shared state has no next action and no
            // recognize retry is pending; only then does this frame become the result's face
            // image.
            _faceDetectType = this.finishAction(frame);
            LogUtil.debug("FaceLivenessService", "[onDetectSuccess] ... end");
            if (_faceDetectType != DetectType.DONE) {
                return DetectType.AIMLESS;
            }

            FaceContext.getInstance().setFaceImage(ImageConverter.convert(FaceImageUtil.getImageFromFaceFrame(frame)));
            return DetectType.DONE;
        } catch (Throwable t) {
            LogUtil.error("FaceLivenessService", t);
            ErrorReporter.getInstance().report(t);
            return DetectType.DONE;
        }
    }

    /**
     * Failure callback from the detector. Timeouts stop the session with 1058 while still in the
     * adjust step and 1059 afterwards, both fatal. Other failures before the action phase only
     * drop the current frame, failures at PHASE_ACTION_END are ignored, and failures during
     * actions are counted by handleFailure, whose returned type is applied to the detector again.
     */
    @Override
    public void onDetectFailed(int type, Bundle data) {
        LogUtil.debug("FaceLivenessService", "[onDetectFailed] start ... --type: " + type);
        if (FaceContext.getInstance()
                .getState().getPhase() >= FaceContext.PHASE_FINISH) {
            LogUtil.debug("FaceLivenessService", "... onDetectFailed after finish");
        } else {
            if (DetectFailedType.TIMEOUT.getValue() == type) {
                ErrorReporter.getInstance().report("10032", data);
                FaceContext.getInstance().getState().stop();
                this.cancelAutoAudio();
                // Relies on the phase order: PHASE_ADJUST_END and any earlier phase count as an
                // adjust-step timeout.
                if (FaceContext.getInstance()
                        .getState().getPhase() <= FaceContext.PHASE_ADJUST_END) {
                    this.dispatchEvent(1058, new Bundle());
                } else {
                    this.dispatchEvent(1059, new Bundle());
                }
            } else if (FaceContext.getInstance()
                    .getState().getPhase() < FaceContext.PHASE_ACTION_BEGIN) {
                LogUtil.debug("FaceLivenessService", "... run  < FaceContext.PHASE_ACTION_BEGIN - failed");
                FaceContext.getInstance().setCurrentFrame(null);
            } else if (FaceContext.getInstance()
                    .getState().getPhase() == FaceContext.PHASE_ACTION_END) {
                LogUtil.debug("FaceLivenessService", "... run  = FaceContext.PHASE_ACTION_END - failed");
            } else {
                LogUtil.debug("FaceLivenessService", "... run onDetectFailed: DetectFailedType: " + type + " phase: " + FaceContext.getInstance().getState().getPhase() + " everdetect: " + FaceContext.getInstance().isEverDetected() + " mineTimes: " + FaceContext.getInstance().getMineTimes());
                if (FaceContext.getInstance()
                        .getState().getPhase() >= FaceContext.PHASE_ACTION_BEGIN && FaceContext.getInstance()
                        .getState().getPhase() < FaceContext.PHASE_FINISH) {
                    // Only phases from PHASE_ACTION_BEGIN up to PHASE_FINISH reach handleFailure;
                    // when it returns DONE after the limit, that type is passed to the detector as
                    // well.
                    DetectType _detectType = this.handleFailure(type, data);
                    this.changeDetectType(_detectType, false);
                }

                LogUtil.debug("FaceLivenessService", "[onDetectFailed] ... end");
            }
        }
    }

    /**
     * Detector errors and messages share dispatchEvent, so whether they stop the session depends
     * only on the code lists in isFatalCode and isNotifyCode.
     */
    @Override
    public void onError(int msgCode, Bundle data) {
        LogUtil.debug("FaceLivenessService", "[onError] start ... --" + "errorCode: " + msgCode + " data: " + data);
        this.dispatchEvent(msgCode, data);
        LogUtil.debug("FaceLivenessService", "[onError] ... end");
    }

    @Override
    public void onMessage(int msgCode, Bundle data) {
        LogUtil.debug("FaceLivenessService", "[onMessage] start ... --" + "msgCode: " + msgCode + " message: " + data);
        this.dispatchEvent(msgCode, data);
        LogUtil.debug("FaceLivenessService", "[onMessage] ... end");
    }

    /**
     * Surface errors go through the same code classification as detector codes.
     */
    @Override
    public void onSurfaceError(int errorCode) {
        LogUtil.debug("FaceLivenessService", "[onSurfaceError] start ... --" + "errorCode: " + errorCode);
        this.reportError(errorCode);
        LogUtil.debug("FaceLivenessService", "[onSurfaceError] ... end");
    }

    /**
     * Records in the shared context that the camera surface is ready.
     */
    @Override
    public void surfaceChanged(int w, int h) {
        LogUtil.debug("FaceLivenessService", "[surfaceChanged] start ...");
        FaceContext.getInstance().setSurfaceReady(true);
        LogUtil.debug("FaceLivenessService", "[surfaceChanged] ... end");
    }

    /**
     * Saves the first two frames of the detector's valid-frame list as quality-80 JPEGs named
     * action_<action index>_<0 or 1>, after clearing the action's image list. A failed write is
     * logged and skipped, so the list may hold fewer than two images; a missing frame throws and
     * makes the method return false, a result finishAction does not check.
     */
    private boolean saveActionImages(LivenessDetector mDetector, ActionResult result) {
        try {
            LivenessResult livenessResult = FaceContext.getInstance().getLivenessResult();
            result.getIs().clear();

            for (int i = 0; i < 2; ++i) {
                ImageResult imageResult = new ImageResult();
                FaceFrame frame = (FaceFrame) mDetector.getValidFrame().get(i);
                byte imageBytes[] = ImageEncoder.encode(frame.getImageData(), frame.getImageWidth(), frame.getImageHeight(), 80);
                if (this.saveImageResult(imageBytes,
                        livenessResult.getK(), "action_" + FaceContext.getInstance().getCurrentActionIndex() + "_" + i, imageResult)) {
                    result.addImageResult(imageResult);
                } else {
                    LogUtil.e("Error while saveActionImages :" + result + ", imageIndex=" + i);
                }
            }

            return true;
        } catch (Throwable t) {
            ErrorReporter.getInstance().report(t);
            LogUtil.e("saveActionImages:" + t.getMessage());
            return false;
        }
    }

    /**
     * Wrapper that fixes the .jpeg suffix.
     */
    private boolean saveImageResult(byte[] imageData, String key, String imageName, ImageResult imageResult) {
        LogUtil.debug("FaceLivenessService", "[saveDataToImageResult] start ...");
        return saveImageFile(imageData, key, imageName, imageResult, ".jpeg");
    }

    /**
     * Encrypts with the session key, then names the file by hashing imageName under the app's
     * files directory, so a given name always maps to the same path across sessions; for example
     * best always becomes <filesDir>/<hash of best>.jpeg. The path is set on imageResult before
     * writing. Only a successful write adds the digest, computed over the unencrypted bytes, and
     * sets Dt to 0.
     */
    private boolean saveImageFile(byte[] imageData, String key, String imageName, ImageResult imageResult, String fileSuffix) {
        byte[] secret = encryptImage(key, imageData);
        imageResult.setP(context.getFilesDir().toString() + "/" + HashUtil.hash(imageName) + fileSuffix);

        if (FileUtil.save(new File(imageResult.getP()), secret)) {
            imageResult.setD(DataDigest.digest(imageData));
            imageResult.setDt(0);
            LogUtil.debug("FaceLivenessService", "[saveDataToImageResult] end --with true");
            return true;
        } else {
            LogUtil.debug("FaceLivenessService", "[saveDataToImageResult] end --with false");
            return false;
        }
    }

    /**
     * Session key: the hash of the clock in milliseconds concatenated with a random value in [0,
     * 10000). Example: a clock of 123 and a draw of 0.5 give the input 1235000.0.
     */
    private String generateKey() {
        return HashUtil.hash("" + System.currentTimeMillis() + KEY_RANDOM.nextDouble() * 1.0E4D);
    }

    /**
     * Returns null for null input or when DES key setup or encryption throws; the exception is
     * only logged.
     */
    private byte[] encryptImage(String key, byte[] imageData) {
        byte[] secret = null;

        try {
            if (imageData != null) {
                secret = DESCoder.encrypt(imageData, DESCoder.initKey(key));
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }

        return secret;
    }

    /**
     * Copies the frame's blur, quality and brightness into imageResult and stamps the current
     * time; notifySuccess later reports these values from Qi.
     */
    private void saveFrameInfo(FaceFrame frame, ImageResult imageResult) {
        LogUtil.debug("FaceLivenessService", "[saveFrameInfoToImageResult] start ...");
        imageResult.setMb(frame.getDetectInfo().getMotionBlur());
        imageResult.setGb(frame.getDetectInfo().getGaussianBlur());
        imageResult.setQ(frame.getDetectInfo().getFaceQuality());
        imageResult.setB(frame.getDetectInfo().getBrightness());
        imageResult.setT(System.currentTimeMillis());
        LogUtil.debug("FaceLivenessService", "[saveFrameInfoToImageResult] ... end");
    }

    private void clearFrames() {
        this.recentFrames.clear();
        this.faceFrames.clear();
    }

    /**
     * True once the quality ImageResult has a path. saveImageFile sets that path before it writes,
     * so the check reflects that a save was attempted on Qi.
     */
    private boolean hasQualityImage() {
        return FaceContext.getInstance()
                .getLivenessResult() != null && FaceContext.getInstance()
                .getLivenessResult().getQi() != null && FaceContext.getInstance()
                .getLivenessResult().getQi().getP() != null;
    }

    /**
     * In K_LESS_IMAGE_MODE it takes the detector's quality image and its landmarks, otherwise the
     * origin image with origin landmarks, saves it under the name best and records the face
     * rectangle. A null image or any throwable returns false, which callers turn into 1005. The
     * timestamp and landmarks are written to Qi before the null check, so they change even when
     * the method fails.
     */
    private boolean extractQualityImage(LivenessDetector mDetector) {
        byte[] qualityImage;
        LogUtil.debug("FaceLivenessService", "[saveQualityImage] start ...");

        try {
            FaceContext.getInstance()
                    .getLivenessResult().getQi().setT(System.currentTimeMillis());
            if (this.paramsHelper.getParams().getBoolean("K_LESS_IMAGE_MODE")) {
                qualityImage = mDetector.getQualityImage();
                FaceContext.getInstance()
                        .getLivenessResult().getQi().setLandmarks(mDetector.getQualityImageLandmarks());
            } else {
                qualityImage = mDetector.getOriginImage();
                FaceContext.getInstance()
                        .getLivenessResult().getQi().setLandmarks(mDetector.getOriginImageLandmarks());
            }

            if (qualityImage == null) {
                return false;
            }

            this.saveQualityImageData(FaceContext.getInstance()
                    .getLivenessResult(), qualityImage);
            // Debug builds also save the origin image; the local variable is reused after the
            // quality image has already been written.
            if (Setting.DEBUG) {
                qualityImage = mDetector.getOriginImage();
                if (qualityImage != null) {
                    this.saveOriginImage(FaceContext.getInstance()
                            .getLivenessResult(), qualityImage);
                }
            }

            // The face rectangle is stored as left, top, width and height. Example: a rect from
            // (100, 50) to (300, 290) becomes {100, 50, 200, 240}.
            if (mDetector.getImageFaceSize() != null) {
                FaceContext.getInstance()
                        .getLivenessResult().getQi().setFr(new int[]{mDetector.getImageFaceSize().left, mDetector.getImageFaceSize().top, mDetector.getImageFaceSize().width(), mDetector.getImageFaceSize().height()});
            }
        } catch (Throwable t) {
            LogUtil.error("FaceLivenessService", t);
            ErrorReporter.getInstance().report(t);
            return false;
        }

        LogUtil.debug("FaceLivenessService", "[saveQualityImage] ... end");
        return true;
    }

    /**
     * Creates Gi if needed, stamps it and saves the detector's global image; returns false on a
     * null image or an error. Callers ignore the result, so a missing global image does not fail
     * the step.
     */
    private boolean extractGlobalImage(LivenessDetector mDetector) {
        LogUtil.debug("FaceLivenessService", "[saveGlobalImage] start ...");

        try {
            if (FaceContext.getInstance()
                    .getLivenessResult().getGi() == null) {
                FaceContext.getInstance()
                        .getLivenessResult().setGi(new ImageResult());
            }

            FaceContext.getInstance()
                    .getLivenessResult().getGi().setT(System.currentTimeMillis());
            byte[] globalImage = mDetector.getGlobalImage();
            if (globalImage == null) {
                return false;
            }

            this.saveGlobalImageData(FaceContext.getInstance()
                    .getLivenessResult(), globalImage);
        } catch (Throwable t) {
            LogUtil.error("FaceLivenessService", t);
            ErrorReporter.getInstance().report(t);
            return false;
        }

        LogUtil.debug("FaceLivenessService", "[saveGlobalImage] ... end");
        return true;
    }

    /**
     * Same as extractGlobalImage for the detector's local image and Li.
     */
    private boolean extractLocalImage(LivenessDetector mDetector) {
        LogUtil.debug("FaceLivenessService", "[saveLocalImage] start ...");

        try {
            if (FaceContext.getInstance()
                    .getLivenessResult().getLi() == null) {
                FaceContext.getInstance()
                        .getLivenessResult().setLi(new ImageResult());
            }

            FaceContext.getInstance()
                    .getLivenessResult().getLi().setT(System.currentTimeMillis());
            byte[] localImage = mDetector.getLocalImage();
            if (localImage == null) {
                return false;
            }

            this.saveLocalImageData(FaceContext.getInstance()
                    .getLivenessResult(), localImage);
        } catch (Throwable t) {
            LogUtil.error("FaceLivenessService", t);
            ErrorReporter.getInstance().report(t);
            return false;
        }

        LogUtil.debug("FaceLivenessService", "[saveLocalImage] ... end");
        return true;
    }

    /**
     * Compares imageData with the template bytes in K_FACE_RECOGNIZE_TEMLATE_DATA. A status of
     * 10004 triggers init first, and recognition runs only when the status is 0. The outcome lands
     * in LivenessResult: 1 when the score exceeds K_FACE_R_SCORE_T, 0 when it does not, or the
     * init or recognizer code on error. Returns true only for a pass; throwables are reported and
     * give false.
     */
    private boolean recognizeFace(byte[] imageData, int imageWidth, int imageHeight, int imageAngle) {
        LogUtil.debug("FaceLivenessService", "[doFaceRecognize] start ...");
        LogUtil.debug("FaceLivenessService", "... run doFaceRecognize, imageWidth=" + imageWidth + ", imageHeight" + imageHeight + ", angle=" + imageAngle);
        boolean recognizeResult = false;

        try {
            if (imageData != null) {
                // Without imageData or template bytes nothing is recorded and false is returned,
                // so any earlier recognize result stays in place.
                byte[] templateData = this.paramsHelper.getParams().getByteArray("K_FACE_RECOGNIZE_TEMLATE_DATA");
                if (templateData != null) {
                    IFaceRecognizer mFaceRecognizer = this.authContext
                            .getFaceRecognizer();
                    if (mFaceRecognizer == null) {
                        // A recognizer obtained from the factory is stored on the AuthContext so
                        // later calls reuse it.
                        mFaceRecognizer = FaceRecognizerFactory.getInstance();
                        if (mFaceRecognizer == null) {
                            return false;
                        }

                        this.authContext.setFaceRecognizer(mFaceRecognizer);
                    }

                    if (mFaceRecognizer
                            .getStatus() == 10004) {
                        LogUtil.debug("FaceLivenessService", "... run faceRecognizer.getStatus() == IFaceRecognizer.STATUS_NOT_INITED");
                        // A non-zero init result is recorded as the recognize result and ends this
                        // attempt.
                        int result = mFaceRecognizer.init(this.authContext
                                .getContext(), this.paramsHelper.getParams());
                        if (result != 0) {
                            LogUtil.debug("FaceLivenessService", "... run faceRecognizer.init fail");
                            FaceContext.getInstance().getLivenessResult()
                                    .setRecognizeResult(result);
                            return false;
                        }
                    }

                    if (mFaceRecognizer
                            .getStatus() == 0) {
                        FaceRecognitionResult faceRecognitionResult = mFaceRecognizer
                                .recognize(imageData, imageWidth, imageHeight, imageAngle, templateData);
                        if (faceRecognitionResult.getResult() == 0) {
                            FaceContext.getInstance().getLivenessResult()
                                    .setRecognizeResultScore(faceRecognitionResult.getScore());
                            // Strictly greater: with the default 0.54, a score of 0.54 fails and
                            // 0.55 passes.
                            if (faceRecognitionResult.getScore() > this.paramsHelper
                                    .getParams().getFloat("K_FACE_R_SCORE_T", 0.54F)) {
                                recognizeResult = true;
                                FaceContext.getInstance().getLivenessResult()
                                        .setRecognizeResult(1);
                            } else {
                                FaceContext.getInstance().getLivenessResult()
                                        .setRecognizeResult(0);
                                LogUtil.debug("FaceLivenessService", "... run faceRecognitionResult.getScore()=" + faceRecognitionResult.getScore());
                            }
                        } else {
                            // Recognizer errors store their own non-zero code, so the retry
                            // condition, which looks for result 0, does not fire for them.
                            LogUtil.debug("FaceLivenessService", "... run faceRecognizer.recognize result=" + faceRecognitionResult.getResult());
                            FaceContext.getInstance().getLivenessResult()
                                    .setRecognizeResult(faceRecognitionResult.getResult());
                        }
                    }
                }
            }
        } catch (Throwable t) {
            LogUtil.error("FaceLivenessService", t);
            ErrorReporter.getInstance().report(t);
        }

        LogUtil.debug("FaceLivenessService", "[doFaceRecognize] ... end --recognizeResult: " + recognizeResult);
        return recognizeResult;
    }

    /**
     * Counts one failed attempt during an action. Each call increments the shared failure count,
     * adds a Mine record to the current action and reports 10010 with failure, action and frame
     * details merged with data. Below KEY_MINE_THRESHHOLD it returns the current type so the same
     * action continues; at the threshold it ends the session. Example with a threshold of 3: the
     * first two calls return the current type and the third ends the session.
     */
    private DetectType handleFailure(int detectFailedType, Bundle data) {
        LogUtil.debug("FaceLivenessService", "[handleMine] start ... --detectFailedType: " + detectFailedType);
        boolean mineRestart = false;

        try {
            // When any piece of shared state or params is missing, the attempt cannot be recorded;
            // it dispatches 1012, which isFatalCode lists, and returns DONE.
            if (FaceContext.getInstance() != null && this.getParamsHelper() != null && this.getParamsHelper().getParams() != null && FaceContext.getInstance().getState() != null && FaceContext.getInstance().getActionResult() != null) {
                FaceContext.getInstance().increaseMineTimes();
                int mineTimes = FaceContext.getInstance().getMineTimes();
                int maxMineTimes = this.getParamsHelper().getParams().getInt("KEY_MINE_THRESHHOLD", Setting.DEFAULT_MINES_THRESHOLD);
                // Uses >=, so the session ends on the call that reaches the threshold, not the one
                // after it.
                mineRestart = mineTimes >= maxMineTimes;
                if (FaceContext.getInstance().getActionResult() != null) {
                    FaceContext.getInstance().getActionResult().addMine(new Mine(detectFailedType, System.currentTimeMillis()));
                }

                Bundle event = new Bundle();
                event.putInt("fail_t", detectFailedType);
                event.putInt("act_idx", FaceContext.getInstance().getActionIndex());
                event.putInt("act_type", FaceContext.getInstance().getState().getCurrentType().getValue());
                event.putInt("frm_c", FaceContext.getInstance().getFrameCount());
                if (data != null) {
                    event.putAll(data);
                }

                ErrorReporter.getInstance().report("10010", event);
                // alg_fr from the detector's data is kept as the algorithm failure type when
                // present; otherwise the UNKNOWN value is stored.
                if (data != null && data.containsKey("alg_fr")) {
                    FaceContext.getInstance().setAlgFailType(data.getInt("alg_fr"));
                } else {
                    FaceContext.getInstance().setAlgFailType(DetectFailedType.UNKNOWN.getValue());
                }

                FaceContext.getInstance().setFailType(detectFailedType);
                if (mineRestart) {
                    LogUtil.debug("FaceLivenessService", "... KEY_MINE_THRESHHOLD onDetectFailed=stepMineTime" + FaceContext.getInstance().getMineTimes());
                    if (FaceContext.getInstance().getActionResult() != null) {
                        FaceContext.getInstance().getActionResult().setEt(System.currentTimeMillis());
                    }

                    // The host's onBeforeRetry picks the final code: 0 gives 1012, 1 gives 1071,
                    // any other value gives 1072. A throwing callback leaves the value at 0. All
                    // three codes are in isFatalCode, so reportError already stops detection and
                    // calls onError.
                    int retryDecision = 0;
                    try {
                        retryDecision = this.authContext.getAuthCallback().onBeforeRetry(this.authContext, new Bundle());
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }

                    if (retryDecision == 0) {
                        this.reportError(1012);
                    } else if (retryDecision == 1) {
                        this.reportError(1071);
                    } else {
                        this.reportError(1072);
                    }

                    // PHASE_FINISH set after the report makes later frames and callbacks return
                    // early.
                    FaceContext.getInstance().getState().setPhase(FaceContext.PHASE_FINISH);
                    Bundle totalEvent = new Bundle();
                    totalEvent.putInt("err_tt", FaceContext.getInstance().getMineTimes());

                    ErrorReporter.getInstance().report("10011", totalEvent);
                    // Debug builds write the recent preview frames to storage at this point.
                    if (Setting.DEBUG) {
                        saveYuvHistory();
                    }

                    return DetectType.DONE;
                }
            } else {
                this.dispatchEvent(1012, new Bundle());
                return DetectType.DONE;
            }
        } catch (Exception e) {
            LogUtil.error("FaceLivenessService", e);
        }

        LogUtil.debug("FaceLivenessService", "[handleMine] ... end");
        // Failures below the limit return the unchanged current type, which onDetectFailed applies
        // to the detector again.
        return FaceContext.getInstance().getState().getCurrentType();
    }

    /**
     * Per-frame environment check with a fixed priority: a sensor error gives 1004; otherwise
     * abnormal illuminance gives 1060; otherwise a face that is too far gives 1008, but only with
     * reflect enabled, a distance threshold set and the phase between PHASE_ACTION_BEGIN and
     * PHASE_FINISH. All three are notify codes. isIlluminanceNormal is false whenever
     * reflectILThreshold is 0 or below, so such a setting yields 1060 on every frame.
     */
    private int checkFrameError(FaceFrame frame) {
        LogUtil.debug("FaceLivenessService", "[checkFrame] start ...");
        int errorType = 0;
        LogUtil.debug("FaceLivenessService", "... run checking ...");
        if (this.sensorChecker.hasError()) {
            errorType = 1004;
        } else if (!this.isIlluminanceNormal()) {
            errorType = 1060;
        } else if (this.paramsHelper
                .getParams().getBoolean("enableReflect", false) && this.paramsHelper
                .getParams().containsKey("reflectDistanceThreshold") && FaceContext.getInstance()
                .getState().getPhase() >= FaceContext.PHASE_ACTION_BEGIN && FaceContext.getInstance()
                .getState().getPhase() < FaceContext.PHASE_FINISH && !this.isDistanceOK(frame)) {
            errorType = 1008;
        }

        LogUtil.debug("FaceLivenessService", "[checkFrame] ... end --errorCode: " + errorType);
        return errorType;
    }

    /**
     * Saves up to imageCount extra frames in fixed time slots after capture starts. Each is stored
     * as an encrypted JPEG, and a bundle carrying its key and path goes to the result callback on
     * the main thread. Nothing happens when capturing is off, once continueCount reaches
     * imageCount, or when imageCount exceeds 3, and capturing is switched off once the whole
     * window has passed.
     */
    private void captureContinueImages(byte[] imageData, int imageWidth, int imageHeight, int rotationAngle) {
        try {
            LogUtil.debug("FaceLivenessService", "[doDetectContinue] start ... --width: " + imageWidth + " height: " + imageHeight + " angle: " + rotationAngle);
            if (!FaceContext.getInstance().isCapturing() || FaceContext.getInstance().getContinueCount() >= this.paramsHelper
                    .getParams().getInt("imageCount", 1)) {
                return;
            }

            int imageCount = this.paramsHelper.getParams().getInt("imageCount", 1);
            int imageCaptureInterval = this.paramsHelper.getParams().getInt("imageIntervals", 250);

            long nowtime;
            long beginTime = FaceContext.getInstance()
                    .getContinueStartTime();
            // endTime equals beginTime plus imageCount times the interval. Example: imageCount 3,
            // interval 250 and beginTime 1000 give endTime 1750; any frame after 1750 switches
            // capturing off.
            long endTime = (imageCount - 1) * imageCaptureInterval + beginTime + imageCaptureInterval;
            nowtime = System.currentTimeMillis();
            LogUtil.debug("FaceLivenessService", "... continueImage now=" + nowtime + ",beginTime=" + beginTime + ",endTime=" + endTime);
            // imageCount above 3 disables capture entirely, before any time checks.
            if (imageCount > 3) {
                return;
            }

            if (nowtime > endTime) {
                FaceContext.getInstance().setCapturing(false);
                return;
            }

            // Slot index spans the open interval from beginTime + (index+1) × interval to one
            // interval later and saves only while continueCount is below index+2. With the numbers
            // above, slot 0 is 1250 to 1500 and needs a count below 2, and slot 1 is 1500 to 1750
            // and needs a count below 3. If no frame lands in slot 0, slot 1 can save twice.
            for (int index = 0; index < imageCount - 1; ++index) {
                long bTime = beginTime + (index + 1) * imageCaptureInterval;
                long eTime = bTime + imageCaptureInterval;
                LogUtil.debug("FaceLivenessService", "... continueImage now=" + nowtime + ",bTime=" + bTime + ",eTime=" + eTime);
                if (nowtime > bTime && nowtime < eTime && FaceContext.getInstance().getContinueCount() < index + 2) {
                    LogUtil.debug("FaceLivenessService", "... continueImage doDetectContinue");
                    // The detector prepares a capture bundle from this frame; a null bundle skips
                    // the slot for this frame.
                    final Bundle bundle = this.detector.doDetectContinue(imageData,
                            imageWidth, imageHeight, rotationAngle, null);
                    if (bundle != null) {
                        byte[] encodedImage = ImageEncoder.encode(bundle.getByteArray("img"), bundle.getInt("width"), bundle.getInt("height"), 80);
                        if (encodedImage != null) {
                            // The encryption key is the session key when a LivenessResult with a
                            // key exists, otherwise a timestamped fallback. The file name comes
                            // from continue plus the slot index, so slot files are overwritten in
                            // each session.
                            String imageKey = "continue_image" + nowtime;
                            if (FaceContext.getInstance().getLivenessResult() != null && FaceContext.getInstance().getLivenessResult().getK() != null) {
                                imageKey = FaceContext.getInstance().getLivenessResult().getK();
                            }

                            ImageResult saveImageResult = new ImageResult();
                            if (this.saveImageResult(encodedImage, imageKey, "continue" + index, saveImageResult)) {
                                // The raw image bytes are removed before the bundle reaches the
                                // callback, which gets the key and file path instead; the bundle
                                // is tagged with callback type 4.
                                bundle.remove("img");
                                bundle.putString("key", imageKey);
                                bundle.putString("path", saveImageResult.getP());
                                FaceContext.getInstance().setContinueCount(FaceContext.getInstance().getContinueCount() + 1);
                                if (FaceContext.getInstance().getLivenessResult() != null) {
                                    FaceContext.getInstance().getLivenessResult().getContinueImages().add(saveImageResult);
                                }

                                bundle.putInt("K_CALLBACK_TYPE", 4);
                                this.mainHandler.post(new Runnable() {
                                    public void run() {
                                        try {
                                            FaceLivenessService.this.sendResultBundle(bundle);
                                        } catch (Throwable t) {
                                            LogUtil.error("FaceLivenessService", t);
                                            t.printStackTrace();
                                        }

                                    }
                                });
                            } else {
                                LogUtil.debug("FaceLivenessService", "... Save best quality image fail:" + saveImageResult);
                            }
                        } else {
                            LogUtil.debug("FaceLivenessService", "... imageData != null");
                        }
                    }
                }
            }
        } catch (Throwable t) {
            LogUtil.error("FaceLivenessService", t);
            ErrorReporter.getInstance().report(t);
        }

    }

    /**
     * Keeps at most 30 frames, dropping the oldest when a new one pushes the list past that size.
     */
    private void recordYuvImage(byte[] imageData, int imageWidth, int imageHeight, int rotationAngle) {
        LogUtil.debug("FaceLivenessService", "[recordImageHistory] start ... --width: " + imageWidth + " height: " + imageHeight + " angle: " + rotationAngle);
        YuvImage yuvImage = new YuvImage(imageData, ImageFormat.NV21, imageWidth, imageHeight, null);
        this.yuvHistory.add(yuvImage);
        if (this.yuvHistory.size() > 30) {
            this.yuvHistory.remove(0);
        }

        LogUtil.debug("FaceLivenessService", "[recordImageHistory] ... end");
    }

    /**
     * Writes each stored frame as a quality-100 JPEG to <dir>/faceresult/1.jpeg, 2.jpeg and so on.
     * Without a usable directory it logs and shows a toast; a toast also shows the chosen path
     * when it is not /sdcard. A failed write is logged and the loop moves on.
     */
    private void saveYuvHistory() {
        LogUtil.debug("FaceLivenessService", "[saveImageHistory] start ...");
        if (this.yuvHistory == null) {
            return;
        }

        String path = this.getSaveDirectory();
        if (path == null) {
            LogUtil.debug("FaceLivenessService", "... 无SD卡或SD卡不可写，无法保存数据");
            if (this.context != null) {
                Toast.makeText(this.context, "无SD卡或SD卡不可写，无法保存数据", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (!path.equals("/sdcard")) {
                Toast.makeText(this.context, "图片保存路径：" + path, Toast.LENGTH_SHORT).show();
            }

            String resultPath = this.getSaveDirectory() + "/faceresult/";
            int index = 1;

            for (YuvImage image : this.yuvHistory) {
                if (image != null) {
                    ByteArrayOutputStream outputStream = null;

                    try {
                        outputStream = new ByteArrayOutputStream();
                        image.compressToJpeg(new Rect(0, 0, image.getWidth(), image.getHeight()), 100, outputStream);
                        byte[] data = outputStream.toByteArray();
                        // the index only advances once the image has been compressed
                        String filePath = resultPath + index++ + ".jpeg";
                        if (!FileUtil.save(new File(filePath), data)) {
                            LogUtil.e("Save image history fail:" + filePath);
                        }
                    } catch (Exception e) {
                        LogUtil.error("FaceLivenessService", e);
                    } finally {
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                LogUtil.error("FaceLivenessService", e);
                            }
                        }

                    }
                }
            }

            LogUtil.debug("FaceLivenessService", "[saveImageHistory] ... end");
        }
    }

    /**
     * Prefers /sdcard when it is a writable directory whose faceresult entry is either a writable
     * directory or a plain file that could be deleted. Otherwise it falls back to the external
     * storage directory when its state is mounted, else null. The faceresult directory itself is
     * not created here.
     */
    private String getSaveDirectory() {
        String path = null;
        File sdCardDir = new File("/sdcard");
        if (sdCardDir.exists() && sdCardDir.isDirectory() && sdCardDir.canWrite()) {
            File faceresultDir = new File(sdCardDir, "faceresult");
            if (faceresultDir.isDirectory() && faceresultDir.canWrite()) {
                path = "/sdcard";
            } else if (faceresultDir.isFile() && faceresultDir.delete()) {
                path = "/sdcard";
            }
        }

        if (path == null) {
            String sdString = Environment.getExternalStorageState();
            if (sdString.equals("mounted")) {
                sdCardDir = Environment.getExternalStorageDirectory();
                return sdCardDir.getAbsolutePath();
            }
        }

        return path;
    }

    /**
     * Surface callbacks that this service takes no action on.
     */
    @Override
    public void faceRectVisible() {
    }

    @Override
    public void surfaceDestroyed() {
    }

    @Override
    public void onAutoFocus(int success) {
    }

    @Override
    public void onVideoCreated() {
    }

    /**
     * Reports a code with an empty bundle through dispatchEvent.
     */
    private void reportError(int errorCode) {
        LogUtil.debug("FaceLivenessService", "[onDetectError] start ... --errorCode: " + errorCode);
        this.dispatchEvent(errorCode, new Bundle());
        LogUtil.debug("FaceLivenessService", "[onDetectError] ... end");
    }

    /**
     * Routes a code by two fixed lists: fatal codes first stop detection and then reach
     * listener.onError, notify codes reach listener.onMessage, and any other code, such as 1003 or
     * 1200, is only logged. isFatalCode is checked first; no code appears in both lists.
     */
    private void dispatchEvent(int errorCode, Bundle data) {
        LogUtil.debug("FaceLivenessService", "[onDetectError] start ... --" + "errorCode: " + errorCode + " data: " + data);
        LogUtil.d("onDetectError:" + errorCode);
        if (this.isFatalCode(errorCode)) {
            this.stopDetect();
            if (this.listener != null) {
                this.listener.onError(errorCode, data);
            } else {
                LogUtil.debug("FaceLivenessService", "... mFaceLivenessListener != null");
            }
        } else if (this.isNotifyCode(errorCode)) {
            if (this.listener != null) {
                this.listener.onMessage(errorCode, data);
            } else {
                LogUtil.debug("FaceLivenessService", "... mFaceLivenessListener != null");
            }
        }

        LogUtil.debug("FaceLivenessService", "[onDetectError] ... end");
    }

    /**
     * Codes passed to the host as messages without stopping detection. The explicit false cases
     * return the same as default and do not change the result.
     */
    private boolean isNotifyCode(int errorCode) {
        switch (errorCode) {
            case 1001:
            case 1002:
            case 1004:
            case 1006:
            case 1007:
            case 1008:
            case 1013:
            case 1050:
            case 1053:
            case 1054:
            case 1055:
            case 1060:
            case 2002:
                return true;
            case 1003:
            case 1005:
            case 1009:
            case 1010:
            case 1011:
            case 1012:
            case 1014:
            case 1015:
            case 1016:
            case 1017:
            case 1018:
            case 1019:
            case 1020:
            case 1024:
            case 1025:
            case 1026:
            case 1051:
            case 1052:
            case 1056:
            case 1057:
            case 1058:
            case 1059:
            case 1061:
            case 1062:
            case 1063:
            case 1070:
            case 1071:
            case 1072:
            case 1073:
            case 1200:
            case 2001:
            case 10004:
            case 10007:
            default:
                return false;
        }
    }

    /**
     * Codes that end the session through stopDetect. Besides detector and surface codes, this
     * covers the codes this class raises itself, such as 1005 when no quality image is available,
     * 1012, 1071 and 1072 at the failure limit, 1024 after too many restarts and 1058 or 1059 on
     * timeout.
     */
    private boolean isFatalCode(int errorCode) {
        switch (errorCode) {
            case 170:
            case 1005:
            case 1009:
            case 1012:
            case 1014:
            case 1024:
            case 1051:
            case 1058:
            case 1059:
            case 1061:
            case 1062:
            case 1063:
            case 1070:
            case 1071:
            case 1072:
            case 1073:
            case 10004:
            case 10007:
            case 10020:
                return true;
            case 1003:
            case 1010:
            case 1011:
            case 1200:
            case 2001:
            default:
                return false;
        }
    }

    /**
     * Reports 10003 with the camera size and rotation, the configured thresholds and timeouts, and
     * the planned action types as act_1 to act_5. act_c falls back to KEY_ACTION_COUNT when the
     * state has no actions yet. It also resets the frame counter, so frames before this report are
     * not counted.
     */
    private void recordStartInfo() {
        LogUtil.debug("FaceLivenessService", "[recordStartLiveness] start ...");
        Bundle info = new Bundle();
        info.putInt("cam_w", CameraMgr.getInstance()
                .getPreviewWidth());
        info.putInt("cam_h", CameraMgr.getInstance()
                .getPreviewHeight());
        info.putInt("cam_a", DisplayUtil.getRotationAngle());
        info.putFloat("act_th", this.paramsHelper.getParams().getFloat("KEY_ACTIVE_ACTION_THRESHOLD", Setting.DEFAULT_ACTIVE_ACTION_THRESHOLD));
        info.putFloat("act_wr_th", this.paramsHelper.getParams().getFloat("KEY_NOTACTIVE_ACTION_THRESHOLD", Setting.DEFAULT_NOTACTIVE_ACTION_THRESHOLD));
        int actionCount = FaceContext.getInstance()
                .getState().getActionCount();
        info.putInt("act_c", actionCount);
        // Only the first five planned actions are reported, one key each.
        if (actionCount > 0) {
            info.putInt("act_1", FaceContext.getInstance()
                    .getState().getActionTypes().get(0).getValue());
        }

        if (actionCount > 1) {
            info.putInt("act_2", FaceContext.getInstance()
                    .getState().getActionTypes().get(1).getValue());
        }

        if (actionCount > 2) {
            info.putInt("act_3", FaceContext.getInstance()
                    .getState().getActionTypes().get(2).getValue());
        }

        if (actionCount > 3) {
            info.putInt("act_4", FaceContext.getInstance()
                    .getState().getActionTypes().get(3).getValue());
        }

        if (actionCount > 4) {
            info.putInt("act_5", FaceContext.getInstance()
                    .getState().getActionTypes().get(4).getValue());
        }

        if (actionCount == 0) {
            info.putInt("act_c", this.paramsHelper.getParams().getInt("KEY_ACTION_COUNT", 2));
        }

        info.putInt("retry_m", this.paramsHelper.getParams().getInt("K_RT_THRESHOLD", Setting.DEFAULT_RETRY_TIMES_THRESHOLD));
        info.putInt("fail_m", this.paramsHelper.getParams().getInt("KEY_MINE_THRESHHOLD", Setting.DEFAULT_MINES_THRESHOLD));
        info.putInt("aju_to", this.paramsHelper.getParams().getInt("K_TIMEOUT", Setting.DEFAULT_TIMEOUT));
        info.putInt("act_to", this.paramsHelper.getParams().getInt("K_TIMEOUT", Setting.DEFAULT_TIMEOUT));
        info.putInt("min_face_th", 100);
        info.putFloat("act_th", this.paramsHelper.getParams().getFloat("KEY_ACTIVE_ACTION_THRESHOLD", Setting.DEFAULT_ACTIVE_ACTION_THRESHOLD));
        info.putFloat("act_wr_th", this.paramsHelper.getParams().getFloat("KEY_NOTACTIVE_ACTION_THRESHOLD", Setting.DEFAULT_NOTACTIVE_ACTION_THRESHOLD));
        info.putFloat("no_face_th", this.paramsHelper.getParams().getInt("K_NF_T", Setting.DEFAULT_NOTFACE_THRESHOLD));
        info.putFloat("qua_th", this.paramsHelper.getParams().getInt("KEY_MIN_QUALITY", 25));
        info.putFloat("gblur_th", this.paramsHelper.getParams().getFloat("K_GUASSIAN_BLUR", 0.8F));
        info.putFloat("mblur_th", this.paramsHelper.getParams().getFloat("K_MOTION_BLUR", 1.0F));
        info.putInt("retry_tt", FaceContext.getInstance().getRetryCount());
        ErrorReporter.getInstance().report("10003", info);
        FaceContext.getInstance().setFrameCount(0);
        LogUtil.debug("FaceLivenessService", "[recordStartLiveness] ... end");
    }

    /**
     * Needs a non-null context and AuthContext; otherwise it only logs, and every collaborator
     * stays null, so later calls find no detector or params. With both present it parses the auth
     * params, builds the detector and strategy from them, registers itself with the detector and
     * the timeout checker, and starts the recognition thread.
     */
    public FaceLivenessService(Context context, final AuthContext authContext, final ResultCallback2 resultCallback) {
        LogUtil.debug("FaceLivenessService", "[FaceLivenessService Constructor] start ...");
        if (context == null) {
            LogUtil.e("context is null");
        } else if (authContext == null) {
            LogUtil.e("AuthContext is null");
        } else {
            this.context = context;
            this.authContext = authContext;
            this.resultCallback = resultCallback;
            this.paramsHelper = FaceParamsHelper.explain(authContext.getAuthParams());
            this.detector = LivenessDetectorFactory.createDetector(this.paramsHelper);
            this.detector.setDetectListener(this);
            this.strategy = LivenessDetectorFactory.createStrategy(this.paramsHelper);
            this.sensorChecker = new SensorChecker(context);
            this.timeoutChecker = new TimeoutChecker(this.paramsHelper.getParams().getInt("K_TIMEOUT", Setting.DEFAULT_TIMEOUT));
            this.timeoutChecker.setListener(this);
            this.mainHandler = new Handler(Looper.getMainLooper());
            this.recognizeThread = new HandlerThread("face_recognize_thread");
            this.recognizeThread.start();
            this.recognizeHandler = new Handler(this.recognizeThread.getLooper());
            LogUtil.debug("FaceLivenessService", "[FaceLivenessService Constructor] ... end");
        }
    }

    /**
     * Returns false only when the environment check fails; otherwise it returns true even if the
     * detector could not be initialised, and isInitSuccess carries that outcome. Detector init is
     * attempted twice with the same extra parameters. 1009, which is fatal, is reported only when
     * a listener is already set.
     */
    public boolean initLiveness() {
        LogUtil.debug("FaceLivenessService", "[init] start ...");
        this.initSuccess = false;
        Bundle extraParam = new Bundle();
        if (!EnvironmentChecker.isEnvironmentOk()) {
            this.initSuccess = false;
            return false;
        }

        if (this.paramsHelper != null && this.paramsHelper.getParams() != null) {
            int actionCount = this.paramsHelper.getParams().getInt("KEY_ACTION_COUNT", 2);
            // With recognition enabled and fewer than two actions, validRegionTop 0.1 and
            // validRegionBottom 0.9 are passed to the detector.
            if (this.paramsHelper
                    .getParams().getBoolean("K_FACE_R_ENABLE", false) && actionCount < 2) {
                extraParam.putFloat("validRegionTop", 0.1F);
                extraParam.putFloat("validRegionBottom", 0.9F);
            }

            extraParam.putBoolean("K_DETECT_WRONG_ACTION", this.paramsHelper
                    .getParams().getBoolean("K_DETECT_WRONG_ACTION", true));
            extraParam.putBoolean("detectOcclusion", this.paramsHelper
                    .getParams().getBoolean("detectOcclusion", true));
            extraParam.putBoolean("enableRecap", this.paramsHelper
                    .getParams().getBoolean("enableRecap", false));
            // The distance threshold is forwarded only when reflect is enabled and the key exists,
            // the same condition checkFrameError uses for its distance check.
            if (this.paramsHelper.getParams().getBoolean("enableReflect", false) && this.paramsHelper
                    .getParams().containsKey("reflectDistanceThreshold")) {
                extraParam.putFloat("reflectDistanceThreshold", this.paramsHelper.getParams().getFloat("reflectDistanceThreshold"));
            }

            boolean initSuc = this.detector.init(this.context,
                    extraParam);
            if (!initSuc) {
                initSuc = this.detector.init(this.context, extraParam);
            }

            if (!initSuc && this.listener != null) {
                this.reportError(1009);
                LogUtil.debug("FaceLivenessService", "... face detect error: init");
            }

            this.initSuccess = initSuc;
            LogUtil.debug("FaceLivenessService", "[init] ... end --isInitSuc: " + initSuc);
        }

        return true;
    }

    public boolean isInitSuccess() {
        return this.initSuccess;
    }

    public void setListener(FaceLivenessListener listener) {
        LogUtil.debug("FaceLivenessService", "[setListener] start ...");
        this.listener = listener;
        LogUtil.debug("FaceLivenessService", "[setListener] ... end");
    }

    public void setMediaService(AudioPlayer2 mediaService) {
        LogUtil.debug("FaceLivenessService", "[setMediaService] start ...");
        this.mediaService = mediaService;
        LogUtil.debug("FaceLivenessService", "[setMediaService] ... end");
    }

    /**
     * Asks the strategy for KEY_ACTION_COUNT actions and stores them in the shared state, from
     * which startActionDetect and finishAction draw with getNextType. Without a separate adjust
     * step, the first action is replaced by its still variant: BLINK becomes BLINK_STILL, MOUTH
     * becomes MOUTH_STILL, POS_YAW becomes YAW_STILL and any pitch type becomes PITCH_STILL; other
     * types stay as they are.
     */
    public void buildStrategy() {
        LogUtil.debug("FaceLivenessService", "[genStrategy] start ...");
        List<DetectType> actions = this.strategy.generate(this.getParamsHelper().getParams().getInt("KEY_ACTION_COUNT", 2));
        if (!this.getParamsHelper()
                .getParams().getBoolean("KEY_STEP_ADJUST", true)) {
            if (actions.size() > 0) {
                DetectType t = actions.get(0);
                if (t == DetectType.BLINK) {
                    t = DetectType.BLINK_STILL;
                } else if (t == DetectType.MOUTH) {
                    t = DetectType.MOUTH_STILL;
                } else if (t == DetectType.POS_YAW) {
                    t = DetectType.YAW_STILL;
                } else if (t == DetectType.POS_PITCH) {
                    t = DetectType.PITCH_STILL;
                } else if (t == DetectType.POS_PITCH_UP || t == DetectType.POS_PITCH_DOWN) {
                    t = DetectType.PITCH_STILL;
                }

                actions.set(0, t);
            }
        }

        FaceContext.getInstance().getState().setActionTypes(actions);
        LogUtil.debug("FaceLivenessService", "[genStrategy] ... end");
    }

    /**
     * Starts or restarts a session. It clears the cached preview size, restarts the timeout,
     * resets shared context and state, and installs a fresh LivenessResult with begin time, ids,
     * an empty Qi, a new key and a timestamp id. The detector is reset and set to AIMLESS, so the
     * first analysed frame only triggers startDetectFlow. Start info is reported once FaceContext
     * reports ready.
     */
    public void startFaceDetect() {
        LogUtil.debug("FaceLivenessService", "[startFaceDetect] start ...");
        this.previewSize = null;
        // The timeout is reset before it is started, so the new session gets the full K_TIMEOUT.
        this.timeoutChecker.reset();
        FaceContext.getInstance().resetAll();
        FaceContext.getInstance().getState().reset();
        this.timeoutChecker.start();
        this.faceRects.clear();
        LivenessResult livenessResult = new LivenessResult();
        livenessResult.setBt(System.currentTimeMillis());
        livenessResult.setAid(this.getParamsHelper().getAppID());
        livenessResult.setDid(this.getParamsHelper().getDeviceID());
        livenessResult.setSid(this.getParamsHelper().getSceneID());
        livenessResult.setUid(this.getParamsHelper().getUserID());
        livenessResult.setQi(new ImageResult());
        livenessResult.setK(this.generateKey());
        // lid is the local time formatted to the millisecond with the pattern yyyyMMddHHmmssSSS,
        // giving 17 digits.
        livenessResult.setLid((new SimpleDateFormat("yyyyMMddHHmmssSSS")).format(new Date()));
        FaceContext.getInstance().setLivenessResult(livenessResult);
        this.changeDetectType(DetectType.AIMLESS, true);
        // Recap sampling starts together with the session so notifySuccess can ask for its result
        // at the end.
        if (this.paramsHelper.getParams().getBoolean("enableRecap", false)) {
            RecapDetector.getInstance().start();
        }

        // The runnable runs on the main thread and polls isReady up to 50 times with 100 ms
        // sleeps, blocking that thread for at most 5 s; if the context is still not ready, no
        // start info is reported.
        this.mainHandler.postDelayed(new Runnable() {
            public void run() {
                try {
                    for (int i = 0; i < 50 && !FaceContext.getInstance().isReady(); ++i) {
                        Thread.sleep(100L);
                    }
                } catch (InterruptedException e) {
                    LogUtil.error("FaceLivenessService", e);
                }

                if (FaceContext.getInstance().isReady()) {
                    FaceLivenessService.this.recordStartInfo();
                }
            }
        }, 100L);
        LogUtil.debug("FaceLivenessService", "[startFaceDetect] ... end");
    }

    /**
     * Counts a retry in both the result and the context. When the context count exceeds
     * K_RT_THRESHOLD, which reads as 0 when the key is absent, it reports the fatal 1024 instead
     * of restarting. Example with a threshold of 2: the first two restarts run and the third
     * reports 1024.
     */
    public void restartDetect() {
        LogUtil.debug("FaceLivenessService", "[restartDetect] start ...");
        FaceContext.getInstance().getLivenessResult().increaseRetryTime();
        LogUtil.debug("FaceLivenessService", "... restartFaceDetect, livenessResult.rt=" + FaceContext.getInstance().getLivenessResult().getRt());
        FaceContext.getInstance().setRetryCount(FaceContext.getInstance().getRetryCount() + 1);
        if (FaceContext.getInstance()
                .getRetryCount() > this.getParamsHelper()
                .getParams().getInt("K_RT_THRESHOLD")) {
            this.reportError(1024);
        } else {
            LogUtil.debug("FaceLivenessService", "[restartDetect] ... xxxxxxxxxxxxxxxxxxxxxxx+++++++++++++++");
            this.startFaceDetect();
            LogUtil.debug("FaceLivenessService", "[restartDetect] ... end");
        }
    }

    /**
     * Stops the state, the timeout, the prompt loop and playback. Exceptions are reported, not
     * thrown, so fatal-code handling in dispatchEvent always goes on to notify the listener.
     */
    public void stopDetect() {
        LogUtil.debug("FaceLivenessService", "[stopDetect] start ...");

        try {
            FaceContext.getInstance().getState().stop();
            if (this.timeoutChecker != null) {
                this.timeoutChecker.stop();
            }

            this.cancelAutoAudio();
            if (this.mediaService != null) {
                this.mediaService.stop();
            }
        } catch (Throwable t) {
            LogUtil.error("FaceLivenessService", t);
            ErrorReporter.getInstance().report(t);
        }

        LogUtil.debug("FaceLivenessService", "[stopDetect] ... end");
    }

    /**
     * Final teardown: stops detection, releases and drops the detector, releases shared state,
     * detaches the timeout listener, drops the listener and audio task, and quits the recognition
     * thread. stopDetect has to run before autoAudioTask is nulled, because it removes that task
     * from the main handler.
     */
    public void destroy() {
        LogUtil.debug("FaceLivenessService", "[destroy] start ...");
        this.clearFrames();
        this.stopDetect();
        if (this.detector != null) {
            this.detector.release();
            this.detector = null;
        }

        FaceContext.getInstance().getState().release();
        this.authContext = null;
        this.mediaService = null;
        if (this.timeoutChecker != null) {
            this.timeoutChecker.setListener(null);
        }

        this.autoAudioTask = null;
        this.listener = null;
        if (this.recognizeThread != null) {
            this.recognizeThread.quit();
        }
        LogUtil.debug("FaceLivenessService", "[destroy] ... end");
    }

    /**
     * Sensor readings reach the checker only while the state is running.
     */
    public void handleSensorEvent(SensorEvent event) {
        LogUtil.debug("FaceLivenessService", "[onSensorChanged] start ...");
        if (FaceContext.getInstance().getState().isRunning()) {
            this.sensorChecker.onSensorChanged(event);
        }

        LogUtil.debug("FaceLivenessService", "[onSensorChanged] ... end");
    }

    /**
     * Called from the first frame of a session. KEY_STEP_ADJUST, true by default, runs the adjust
     * step first; false goes straight to the first action. A throwable sends result 200 to the
     * callback.
     */
    private void startDetectFlow() {
        try {
            LogUtil.debug("FaceLivenessService", "[doDetectStart] start ...");
            if (this.listener != null) {
                this.listener.onDetectStart();
            }

            if (!this.getParamsHelper()
                    .getParams().getBoolean("KEY_STEP_ADJUST", true)) {
                this.startActionDetect();
            } else {
                this.startAdjustStep();
            }

            LogUtil.debug("FaceLivenessService", "[doDetectStart] ... end");
        } catch (Throwable t) {
            LogUtil.error("FaceLivenessService", t);
            ErrorReporter.getInstance().report(t);
            this.sendResponse(200);
        }

    }

    /**
     * Enters PHASE_ADJUST_BEGIN and sets the detector to KEEP_STILL; onDetectSuccess then closes
     * the step through finishAdjust. The 10004 report carries the attempt number, the retry count
     * plus 1.
     */
    private void startAdjustStep() {
        try {
            LogUtil.debug("FaceLivenessService", "[doAdjustStart] start ...");
            FaceContext.getInstance().getState().setPhase(FaceContext.PHASE_ADJUST_BEGIN);
            Bundle data = new Bundle();
            data.putInt("aju_c", FaceContext.getInstance().getRetryCount() + 1);

            ErrorReporter.getInstance().report("10004", data);
            this.changeDetectType(DetectType.KEEP_STILL, false);
            LogUtil.debug("FaceLivenessService", "... CurrentPhase: " + FaceContext.getInstance().getState().getPhase());
            if (this.listener != null) {
                this.listener.onAdjustStart();
            }

            LogUtil.debug("FaceLivenessService", "[doAdjustStart] ... end");
        } catch (Throwable t) {
            ErrorReporter.getInstance().report(t);
            this.sendResponse(200);
        }

    }

    /**
     * Clears per-session action data and starts the first action from the shared list.
     * processFrame calls this once PHASE_ADJUST_END is reached; startAction moves the phase to
     * PHASE_ACTION_BEGIN, so later frames do not call it again.
     */
    private void startActionDetect() {
        LogUtil.debug("FaceLivenessService", "[startActionDetect] start ...");
        FaceContext.getInstance().setStepCount(0);
        this.clearFrames();
        FaceContext.getInstance()
                .getLivenessResult().getAs().clear();
        DetectType type = FaceContext.getInstance()
                .getState().getNextType();
        this.startAction(type);
        this.paramsHelper
                .getParams().getBoolean("KEY_LOG_IMAGES");
        LogUtil.debug("FaceLivenessService", "[startActionDetect] ... end");
    }

    /**
     * Removing any pending copy before posting keeps a single 5 s repeat queued.
     */
    private void scheduleAutoAudio() {
        LogUtil.debug("FaceLivenessService", "[startAutoAudio] start ...");
        mainHandler.removeCallbacks(autoAudioTask);
        mainHandler.postDelayed(autoAudioTask, 5000);
        LogUtil.debug("FaceLivenessService", "[startAutoAudio] ... end");
    }

    private void cancelAutoAudio() {
        LogUtil.debug("FaceLivenessService", "[stopAutoAudio] start ...");
        this.mainHandler.removeCallbacks(this.autoAudioTask);
        LogUtil.debug("FaceLivenessService", "[stopAutoAudio] ... end");
    }

    /**
     * Starts one action: enters PHASE_ACTION_BEGIN, plays its prompt and starts the 5 s repeat
     * except for AIMLESS, reports 10006, creates a new ActionResult with begin time and type and
     * appends it to the result, notifies the listener and points the detector at the type. The
     * frame count restarts at zero for this action.
     */
    private void startAction(DetectType detectType) {
        LogUtil.debug("FaceLivenessService", "[doActionStart] start ... --type: " + detectType);
        FaceContext.getInstance().getState().setPhase(FaceContext.PHASE_ACTION_BEGIN);
        if (detectType != DetectType.AIMLESS) {
            this.playAudio(detectType);
            this.scheduleAutoAudio();
        }

        Bundle data = new Bundle();
        data.putInt("act_type", detectType.getValue());
        // act_idx is reported 1-based, while the listener receives the state's action index as it
        // is.
        data.putInt("act_idx", FaceContext.getInstance().getState().getActionIndex() + 1);

        ErrorReporter.getInstance().report("10006", data);
        FaceContext.getInstance().setFrameCount(0);
        FaceContext.getInstance().setActionResult(new ActionResult());
        FaceContext.getInstance()
                .getActionResult().setBt(System.currentTimeMillis());
        FaceContext.getInstance()
                .getActionResult().setAt(detectType.getValue());
        FaceContext.getInstance().getLivenessResult().addActionResult(FaceContext.getInstance()
                .getActionResult());
        if (this.listener != null) {
            this.listener.onActionStart(detectType, FaceContext.getInstance().getState().getActionIndex(), FaceContext.getInstance().getState().getActionCount());
        }

        this.changeDetectType(detectType, false);
        LogUtil.debug("FaceLivenessService", "[doActionStart] ... end");
    }

    /**
     * Plays nothing while a prompt is still playing or for types without audio, so the 5 s repeat
     * does not start a prompt over one that is playing; each prompt played is reported as 10008.
     */
    private void playAudio(DetectType detectType) {
        LogUtil.debug("FaceLivenessService", "[playAudio] start ... --type: " + detectType);
        if (detectType != DetectType.AIMLESS && this.mediaService != null && !this.mediaService.isPlaying()) {
            int raw = this.getAudioRawId(detectType);
            if (raw != 0 && this.mediaService != null) {
                this.mediaService.play(raw);
                Bundle data = new Bundle();
                data.putInt("snd_c", detectType.getValue());
                ErrorReporter.getInstance().report("10008", data);
            }
        }

        LogUtil.debug("FaceLivenessService", "[playAudio] ... end");
    }

    /**
     * Pitch, pitch-down and pitch-still share the pitch-down prompt; types without a case, such as
     * KEEP_STILL, AIMLESS or DONE, give 0.
     */
    private int getAudioRawId(DetectType detectType) {
        int raw = 0;
        switch (detectType) {
            case BLINK:
            case BLINK_STILL:
                raw = FaceLivenessService.ActionAudio.BLINK.getRaw();
                break;
            case MOUTH:
            case MOUTH_STILL:
                raw = FaceLivenessService.ActionAudio.MOUTH.getRaw();
                break;
            case POS_PITCH:
            case POS_PITCH_DOWN:
            case PITCH_STILL:
                raw = FaceLivenessService.ActionAudio.POS_PITCH_DOWN.getRaw();
                break;
            case POS_PITCH_UP:
                raw = FaceLivenessService.ActionAudio.POS_PITCH_UP.getRaw();
                break;
            case POS_YAW:
            case YAW_STILL:
                raw = FaceLivenessService.ActionAudio.POS_YAW.getRaw();
        }

        return raw;
    }

    /**
     * retryFromStart resets the detector before switching its type; only startFaceDetect passes
     * true.
     */
    private void changeDetectType(DetectType detectType, boolean retryFromStart) {
        LogUtil.debug("FaceLivenessService", "[changeDetectType] start ... " + "--type: " + detectType + " reset: " + retryFromStart);
        if (retryFromStart) {
            this.detector.reset();
        }

        this.detector.changeDetectType(detectType);
        LogUtil.debug("FaceLivenessService", "[changeDetectType] ... end");
    }

    /**
     * Closes the adjust step, only from PHASE_ADJUST_BEGIN, and always returns AIMLESS. It records
     * the frame and its metrics into Qi, reports 10005, starts face recognition when enabled, and
     * with zero actions ends the session here, through the reflect phase when enabled. When
     * actions are configured, the phase stays at PHASE_ADJUST_END and processFrame starts the
     * first action on the next frame.
     */
    private DetectType finishAdjust(FaceFrame frame) {
        LogUtil.debug("FaceLivenessService", "[doAdjustEnd] start ...");

        try {
            // A second success for the same step returns AIMLESS without repeating the work.
            if (FaceContext.getInstance().getState().getPhase() != FaceContext.PHASE_ADJUST_BEGIN) {
                return DetectType.AIMLESS;
            }

            FaceContext.getInstance().getState().setPhase(FaceContext.PHASE_ADJUST_END);
            FaceContext.getInstance().setCurrentFrame(frame);
            this.saveFrameInfo(frame, FaceContext.getInstance()
                    .getLivenessResult().getQi());
            if (this.listener != null) {
                this.listener.onAdjustEnd();
            }

            Bundle event = new Bundle();
            event.putInt("result", 1);
            event.putInt("frm_c", FaceContext.getInstance().getFrameCount());
            event.putInt("blink_t", FaceContext.getInstance().getBlinkTimes());

            ErrorReporter.getInstance().report("10005", event);

        // With K_FACE_IMG_CHECK_ENABLE, recognition runs on the recognize thread with the frame
        // data and size captured here; otherwise it runs on the calling thread, and only while the
        // recognize result is still -1.
        if (paramsHelper.getParams().getBoolean("K_FACE_R_ENABLE", false)) {
            if (paramsHelper.getParams().getBoolean("K_FACE_IMG_CHECK_ENABLE", false)) {
                if (frame != null && frame.hasFace()) {
                    final byte[] imageData = frame.getImageData();
                    final int imageWidth = frame.getImageWidth();
                    final int imageHeight = frame.getImageHeight();
                    final int imageAngle = frame.getImageAngle();
                    recognizeHandler.post(new Runnable() {
                        public void run() {
                            try {
                                FaceLivenessService.this.recognizeFace(imageData, imageWidth, imageHeight, imageAngle);
                            } catch (Throwable t) {
                                LogUtil.error("FaceLivenessService", t);
                            }

                        }
                    });
                }
            } else if (FaceContext.getInstance().getLivenessResult().getRecognizeResult() == -1) {
                LogUtil.debug("FaceLivenessService", "... mFaceParamsHelper.getParams().getBoolean(KeyConstants.KEY_FACE_IMG_CHECK_ENABLE, false)==false && FaceContext.i().getLivenessResult().getRecognizeResult() == LivenessResult.UNDEFINED");
                recognizeFace(frame.getImageData(), frame.getImageWidth(), frame.getImageHeight(), frame.getImageAngle());
            }
        }

            // Zero actions: this frame becomes the face image and the session ends here. The
            // reflect branch returns early, so the waiting-view capture below is not armed in that
            // case.
            if (this.getParamsHelper()
                    .getParams().getInt("KEY_ACTION_COUNT", 2) == 0) {
                FaceContext.getInstance().setFaceImage(ImageConverter.convert(FaceImageUtil.getImageFromFaceFrame(frame)));
                if (this.getParamsHelper()
                        .getParams().getBoolean("enableReflect", false)) {
                    if (this.isIlluminanceNormal()) {
                        this.startReflectPhase();
                    } else {
                        FaceContext.getInstance().getLivenessResult()
                                .setIlluminance(FaceContext.getInstance().getIlluminance());
                        FaceContext.getInstance().getLivenessResult()
                                .setReflectAdjustCode(102);
                        this.notifySuccess();
                    }

                    return DetectType.AIMLESS;
                }

                this.notifySuccess();
            }

       // With zero actions, a waiting view and more than one image requested, continuous capture
       // is armed with a count of 1, and captureContinueImages fills the remaining slots from
       // later preview frames.
       if (getParamsHelper().getParams().getInt("KEY_ACTION_COUNT", 2) == 0 && this.paramsHelper.getParams().getBoolean("K_NEED_DISPLAY_WAITING_VIEW") && this.getParamsHelper().getParams().getInt("imageCount", 1) > 1) {
            FaceContext.getInstance().setWaitingStartTime(System.currentTimeMillis());
            FaceContext.getInstance().setContinueCount(1);
            FaceContext.getInstance().setCapturing(true);
        }
        } catch (Throwable t) {
            LogUtil.error("FaceLivenessService", t);
            ErrorReporter.getInstance().report(t);
            this.sendResponse(200);
        }

        LogUtil.debug("FaceLivenessService", "[doAdjustEnd] ... end");
        return DetectType.AIMLESS;
    }

    /**
     * Runs the detector's reflect check: enters PHASE_REFLECT_DETECT_END, sets action detection to
     * AIMLESS, starts reflect detection with the given value, reports 10039 and notifies the
     * listener. processFrame then collects the outcome frame by frame.
     */
    private void startReflectDetect(int reflectDetectResult) {
        try {
            LogUtil.debug("FaceLivenessService", "[startReflectDetect] start ... --detectType: " + reflectDetectResult);
            FaceContext.getInstance().getState().setPhase(FaceContext.PHASE_REFLECT_DETECT_END);
            changeDetectType(DetectType.AIMLESS, false);
            this.detector.startReflectDetect(reflectDetectResult);
            ErrorReporter.getInstance().report("10039", new Bundle());
            if (this.listener != null) {
                this.listener.onReflectStart();
            }

            LogUtil.debug("FaceLivenessService", "[startReflectDetect] ... end");
        } catch (Throwable t) {
            LogUtil.error("FaceLivenessService", t);
            ErrorReporter.getInstance().report(t);
            this.sendResponse(200);
        }

    }

    /**
     * Closes the current action, only from PHASE_ACTION_BEGIN. For blink and mouth types, or when
     * no last frame exists, it also extracts the quality, global and local images and runs
     * recognition, failing with 1005 if no quality image is available. It then reports 10009,
     * saves the action images, advances the state and lets processDetect schedule what follows.
     * Returns the next type, or AIMLESS while a recognize retry is pending.
     */
    private DetectType finishAction(FaceFrame frame) {
        LogUtil.debug("FaceLivenessService", "[doActionEnd] start ...");
        DetectType type = DetectType.DONE;

        try {
            // Guards against a repeated success for the same action.
            if (FaceContext.getInstance().getState().getPhase() != FaceContext.PHASE_ACTION_BEGIN) {
                LogUtil.debug("FaceLivenessService", "... doActionEnd while state!=FaceContext.PHASE_ACTION_BEGIN, state=" + FaceContext.getInstance().getState().getPhase());
                return DetectType.AIMLESS;
            }

            FaceContext.getInstance().getState().setPhase(FaceContext.PHASE_ACTION_END);
            FaceContext.getInstance()
                    .getActionResult().setEt(System.currentTimeMillis());
            FaceFrame lastFrame = FaceContext.getInstance().getLastFrame();
            if (lastFrame == null || this.detector.getCurrentDetectType() == DetectType.BLINK || this.detector.getCurrentDetectType() == DetectType.MOUTH || this.detector.getCurrentDetectType() == DetectType.BLINK_STILL || this.detector.getCurrentDetectType() == DetectType.MOUTH_STILL) {
                if (!this.extractQualityImage(this.detector)) {
                    this.reportError(1005);
                    return DetectType.AIMLESS;
                }

                this.extractGlobalImage(this.detector);
                this.extractLocalImage(this.detector);
                FaceContext.getInstance().setCurrentFrame(frame);
                this.saveFrameInfo(frame, FaceContext.getInstance().getLivenessResult().getQi());
                // Unlike finishAdjust, recognition here always runs on the calling thread.
                if (this.paramsHelper.getParams().getBoolean("K_FACE_R_ENABLE", false)) {
                    if (frame != null && frame.hasFace()) {
                        this.recognizeFace(frame.getImageData(), frame.getImageWidth(), frame.getImageHeight(), frame.getImageAngle());
                    } else {
                        LogUtil.debug("FaceLivenessService", "... frame != null && frame.hasFace()");
                    }
                }
            }

            // Td records 1 when the detector flagged a 3D pitch for this frame, otherwise 0.
            if (frame != null && frame.getDetectInfo() != null) {
                FaceContext.getInstance()
                        .getActionResult().setTd(frame.getDetectInfo().isPitch3d() ? 1 : 0);
            }

            // getPreviousType is read before getNextType advances the state further down.
            if (this.listener != null) {
                this.listener.onActionChanged(FaceContext.getInstance()
                        .getState().getPreviousType(), FaceContext.getInstance()
                        .getState().getActionIndex(), FaceContext.getInstance()
                        .getState().getActionCount());
            }

            Bundle event = new Bundle();
            event.putInt("result", 1);
            event.putInt("act_idx", FaceContext.getInstance().getActionIndex());
            event.putInt("act_type", FaceContext.getInstance()
                    .getState().getCurrentType().getValue());
            event.putInt("frm_c", FaceContext.getInstance().getFrameCount());
            event.putFloat("bri", frame.getDetectInfo().getBrightness());
            event.putFloat("gblur", frame.getDetectInfo().getGaussianBlur());
            event.putFloat("mblur", frame.getDetectInfo().getMotionBlur());
            event.putFloat("qua", frame.getDetectInfo().getFaceQuality());

            ErrorReporter.getInstance().report("10009", event);
            this.saveActionImages(this.detector, FaceContext.getInstance()
                    .getActionResult());
            type = FaceContext.getInstance().getState().getNextType();
            LogUtil.debug("FaceLivenessService", "... Next DetectType=" + type);
            if (type == DetectType.DONE) {
                this.cancelAutoAudio();
                // Uses the same retry condition as processDetect and maps DONE to AIMLESS, so
                // onDetectSuccess does not set the face image and return DONE for a session that
                // is going on to recognition.
                if (this.paramsHelper.getParams().getBoolean("K_FACE_R_ENABLE") && this.paramsHelper.getParams().getBoolean("KEY_FACE_RECOGNIZE_RETRY") && FaceContext.getInstance().getLivenessResult().getRecognizeResult() == 0) {
                    type = DetectType.AIMLESS;
                }
            }

            // processDetect reads the already advanced current type, so it sees DONE after the
            // last action.
            this.processDetect();
        } catch (Throwable t) {
            LogUtil.error("FaceLivenessService", t);
            ErrorReporter.getInstance().report(t);
            this.sendResponse(200);
        }

        LogUtil.debug("FaceLivenessService", "[doActionEnd] ... end --type: " + type);
        return type;
    }

    /**
     * Ends the session successfully: stamps the end time, enters PHASE_FINISH and reports 10014
     * with the quality metrics and the timestamps of up to two images from each of the first two
     * actions. Without recap it posts onDetectSuccess and result 0 to the main thread. With recap
     * it waits for the recap callback, which may restart the session with a fallback strategy,
     * fail with 1063, or succeed.
     */
    private void notifySuccess() {
        LogUtil.debug("FaceLivenessService", "[doDetectSuccess] start ... --" + "currentActionIndex: " + FaceContext.getInstance().getCurrentActionIndex());

        try {
            FaceContext.getInstance().getLivenessResult().setEt(System.currentTimeMillis());
            FaceContext.getInstance().getState().setPhase(FaceContext.PHASE_FINISH);
            Bundle event = new Bundle();
            event.putLong("img1_ts", FaceContext.getInstance().getLivenessResult().getQi().getT());
            event.putInt("result", 1);
            event.putFloat("bri", FaceContext.getInstance().getLivenessResult().getQi().getB());
            event.putFloat("mblur", FaceContext.getInstance().getLivenessResult().getQi().getMb());
            event.putFloat("gblur", FaceContext.getInstance().getLivenessResult().getQi().getGb());
            event.putFloat("qua", FaceContext.getInstance().getLivenessResult().getQi().getQ());
            // img2_ts to img5_ts are added only when the matching action and image exist; a
            // single-action session yields img2_ts and img3_ts at most.
            if (FaceContext.getInstance().getLivenessResult() != null && FaceContext.getInstance().getLivenessResult().getAs() != null && FaceContext.getInstance().getLivenessResult().getAs().size() > 0 && ((ActionResult) FaceContext.getInstance().getLivenessResult().getAs().get(0)).getIs() != null && ((ActionResult) FaceContext.getInstance().getLivenessResult().getAs().get(0)).getIs().size() > 0) {
                event.putLong("img2_ts", (((ImageResult) ((ActionResult) FaceContext.getInstance().getLivenessResult().getAs().get(0)).getIs().get(0)).getT()));
            }

            if (FaceContext.getInstance().getLivenessResult() != null && FaceContext.getInstance().getLivenessResult().getAs() != null && FaceContext.getInstance().getLivenessResult().getAs().size() > 0 && ((ActionResult) FaceContext.getInstance().getLivenessResult().getAs().get(0)).getIs() != null && ((ActionResult) FaceContext.getInstance().getLivenessResult().getAs().get(0)).getIs().size() > 1) {
                event.putLong("img3_ts", (((ImageResult) ((ActionResult) FaceContext.getInstance().getLivenessResult().getAs().get(0)).getIs().get(1)).getT()));
            }

            if (FaceContext.getInstance().getLivenessResult() != null && FaceContext.getInstance().getLivenessResult().getAs() != null && FaceContext.getInstance().getLivenessResult().getAs().size() > 1 && ((ActionResult) FaceContext.getInstance().getLivenessResult().getAs().get(1)).getIs() != null && ((ActionResult) FaceContext.getInstance().getLivenessResult().getAs().get(1)).getIs().size() > 0) {
                event.putLong("img4_ts", (((ImageResult) ((ActionResult) FaceContext.getInstance().getLivenessResult().getAs().get(1)).getIs().get(0)).getT()));
            }

            if (FaceContext.getInstance().getLivenessResult() != null && FaceContext.getInstance().getLivenessResult().getAs() != null && FaceContext.getInstance().getLivenessResult().getAs().size() > 1 && ((ActionResult) FaceContext.getInstance().getLivenessResult().getAs().get(1)).getIs() != null && ((ActionResult) FaceContext.getInstance().getLivenessResult().getAs().get(1)).getIs().size() > 1) {
                event.putLong("img5_ts", (((ImageResult) ((ActionResult) FaceContext.getInstance().getLivenessResult().getAs().get(1)).getIs().get(1)).getT()));
            }

            event.putInt("retry_tt", FaceContext.getInstance().getRetryCount());

            ErrorReporter.getInstance().report("10014", event);
            if (this.paramsHelper.getParams().getBoolean("enableRecap", false)) {
                LogUtil.debug("FaceLivenessService", "... FaceRecapDetector.getInstance().getRecapResult");
                // Inside the callback, success is posted to mainHandler, as in the path without
                // recap.
                RecapDetector.getInstance().getRecapResult(new RecapDetector.RecapCallback() {
                    public void onResult(int recapResult, float[] recapScores, String recapLog) {
                        LogUtil.debug("FaceLivenessService", "... FaceRecapDetector.getInstance().getRecapResult onResult ret=" + recapResult + ", recapScores=" + recapScores);
                        FaceContext.getInstance().getLivenessResult().setRecapResult(recapResult);
                        FaceContext.getInstance().getLivenessResult().setRecapScore(recapScores);
                        FaceContext.getInstance().getLivenessResult().setRecapLog(recapLog);
                        FaceContext.getInstance().getLivenessResult().setRecapFrames(RecapDetector.getInstance().getRecapFrames());
                        if (RecapDetector.getInstance().getRecapFrames() > 0) {
                            // Average recap time is total time divided by frame count, e.g. 900 ms
                            // over 30 frames gives 30; it is skipped for zero frames so there is
                            // no division by zero.
                            FaceContext.getInstance().getLivenessResult().setRecapAvgTime((int) (RecapDetector.getInstance().getRecapTotalTime() / RecapDetector.getInstance().getRecapFrames()));
                        }

                        boolean recapFailed = false;
                        boolean reflectFailed = false;
                        // Recap fails only when recapThreshold is present and the first score
                        // exceeds it (60 as the read default).
                        if (FaceLivenessService.this.paramsHelper.getParams().getBoolean("enableRecap", false) && FaceLivenessService.this.paramsHelper.getParams().containsKey("recapThreshold") && recapScores != null && recapScores.length > 0 && recapScores[0] > FaceLivenessService.this.paramsHelper.getParams().getFloat("recapThreshold", 60.0F)) {
                            recapFailed = true;
                        }

                        // Reflect counts as failed when its result is non-zero and no positive
                        // adjust code excused it.
                        if (FaceLivenessService.this.paramsHelper.getParams().getBoolean("enableReflect", false) && FaceContext.getInstance().getLivenessResult().getReflectResult() != 0 && FaceContext.getInstance().getLivenessResult().getReflectAdjustCode() <= 0) {
                            reflectFailed = true;
                        }

                        LogUtil.debug("FaceLivenessService", "... FaceContext.i().getLivenessResult()=" + FaceContext.getInstance().getLivenessResult());
                        LogUtil.debug("FaceLivenessService", "[doDetectSuccess] ... xxxxxxxxxxxxxxxxxxxxxxx+++++++++++++++ checkfaile: " + FaceLivenessService.this.paramsHelper.getParams().getInt("actionWhileCheckFail", -1));
                        LogUtil.debug("FaceLivenessService", "[doDetectSuccess] ... xxxxxxxxxxxxxxxxxxxxxxx+++++++++++++++ isFail: " + (recapFailed || reflectFailed));
                        // Fallback when actionWhileCheckFail is 0 or more and either check failed:
                        // params are rewritten with that action count, the optional
                        // strategyWhileCheckFail, reflect off and actionWhileCheckFail set back to
                        // -1 so this branch cannot fire again, and the adjust step is dropped when
                        // actions remain. A new strategy is built and the session restarts through
                        // startFaceDetect.
                        if (FaceLivenessService.this.paramsHelper.getParams().getInt("actionWhileCheckFail", -1) >= 0 && (recapFailed || reflectFailed)) {
                            int count = FaceLivenessService.this.paramsHelper.getParams().getInt("actionWhileCheckFail", -1);
                            FaceLivenessService.this.paramsHelper.getParams().putInt("KEY_ACTION_COUNT", count);
                            if (FaceLivenessService.this.paramsHelper.getParams().containsKey("strategyWhileCheckFail")) {
                                FaceLivenessService.this.paramsHelper.getParams().putIntArray("K_STRATEGY", FaceLivenessService.this.paramsHelper.getParams().getIntArray("strategyWhileCheckFail"));
                            }

                            FaceLivenessService.this.paramsHelper.getParams().putBoolean("enableReflect", false);
                            FaceLivenessService.this.paramsHelper.getParams().putInt("actionWhileCheckFail", -1);
                            if (FaceLivenessService.this.paramsHelper.getParams().getInt("KEY_ACTION_COUNT", 0) > 0) {
                                FaceLivenessService.this.paramsHelper.getParams().putBoolean("KEY_STEP_ADJUST", false);
                            }

                            FaceLivenessService.this.strategy = LivenessDetectorFactory.createStrategy(FaceLivenessService.this.paramsHelper);
                            LogUtil.debug("FaceLivenessService", "[doDetectSuccess] ... xxxxxxxxxxxxxxxxxxxxxxx+++++++++++++++");
                            FaceLivenessService.this.startFaceDetect();
                        } else if (FaceLivenessService.this.paramsHelper.getParams().getInt("recapMode", 1) == 0 && recapFailed) {
                            if (FaceLivenessService.this.paramsHelper.getParams().getInt("recapMode", 1) == 0) {
                                LogUtil.debug("FaceLivenessService", "... onDetectError(FaceDetect.FACE_ERROR_RECAP_FAIL);");
                                FaceLivenessService.this.reportError(1063);
                            }
                        } else {
                            FaceLivenessService.this.mainHandler.post(new Runnable() {
                                public void run() {
                                    if (FaceLivenessService.this.listener != null) {
                                        FaceLivenessService.this.listener.onDetectSuccess();
                                    }

                                    FaceLivenessService.this.sendResponse(0);
                                }
                            });
                        }
                    }
                });
            } else {
                // A zero-delay post still runs the listener call later from the main looper, not
                // inside this call.
                this.mainHandler.postDelayed(new Runnable() {
                    public void run() {
                        if (FaceLivenessService.this.listener != null) {
                            FaceLivenessService.this.listener.onDetectSuccess();
                        }

                        FaceLivenessService.this.sendResponse(0);
                    }
                }, 0L);
            }
        } catch (Throwable t) {
            LogUtil.error("FaceLivenessService", t);
            ErrorReporter.getInstance().report(t);
            this.sendResponse(200);
        }

        LogUtil.debug("FaceLivenessService", "[doDetectSuccess] ... end");
    }

    /**
     * Final result for the host callback: callers pass 0 on success and 200 from their catch
     * blocks.
     */
    private void sendResponse(int errorCode) {
        LogUtil.debug("FaceLivenessService", "[sendResponse] start ... --resultType: " + errorCode);
        if (this.resultCallback != null) {
            this.resultCallback.onResult(errorCode);
        }

        LogUtil.debug("FaceLivenessService", "[sendResponse] ... end");
    }

    /**
     * Forwards a continuous-capture bundle to the host; its only caller posts it through
     * mainHandler.
     */
    private void sendResultBundle(Bundle data) {
        LogUtil.debug("FaceLivenessService", "[startAutoAudio] start ... --resultBundle: " + data);
        if (this.resultCallback != null) {
            this.resultCallback.onResultBundle(data);
        }

        LogUtil.debug("FaceLivenessService", "[startAutoAudio] ... end");
    }

    /**
     * Per-frame phase work after the listener sees the frame. PHASE_ADJUST_END starts the actions
     * when any are configured; PHASE_RECOGNIZING retries recognition on the background thread and
     * moves on after 3 s; the reflect phases first wait for a usable face and then collect the
     * reflect outcome. Every frame then goes through checkFrameError, whose code is dispatched
     * while the session is not finished. Throwables send result 200.
     */
    private void processFrame(final FaceFrame frame) {
        LogUtil.debug("FaceLivenessService", "[doFrameDetected] start ...");

        try {
            if (this.listener != null) {
                this.listener.onFrame(frame);
            }

            if (FaceContext.getInstance().getState().getPhase() < FaceContext.PHASE_ADJUST_END) {
                if (this.paramsHelper != null && this.paramsHelper.getParams().getBoolean("K_FACE_R_ENABLE", false)) {
                    this.paramsHelper.getParams().getBoolean("K_FACE_IMG_CHECK_ENABLE", false);
                }
            } else if (FaceContext.getInstance().getState().getPhase() == FaceContext.PHASE_ADJUST_END) {
                // With zero actions the adjust step has already finished the session in
                // finishAdjust, so nothing starts here.
                if (this.getParamsHelper()
                        .getParams().getInt("KEY_ACTION_COUNT", 2) > 0) {
                    this.startActionDetect();
                }
            } else if (FaceContext.getInstance()
                    .getState().getPhase() == FaceContext.PHASE_RECOGNIZING) {
                // After 3 s in the recognize phase the session moves on whatever the score was;
                // finishRecognize does not look at the recognize result.
                if (System.currentTimeMillis() - FaceContext.getInstance()
                        .getRecognizeStartTime() > 3000L) {
                    this.finishRecognize(frame);
                } else if (this.paramsHelper.getParams().getBoolean("K_FACE_IMG_CHECK_ENABLE", false)) {
                    LogUtil.debug("FaceLivenessService", "... doFaceRecognize in PHASE_RECOGNIZING");
                    if (frame.hasFace()) {
                        // The task checks the phase again on the recognize thread, because the
                        // session may have left PHASE_RECOGNIZING, for example through the 3 s
                        // limit, before the task runs.
                        this.recognizeHandler.post(new Runnable() {
                            public void run() {
                                try {
                                    if (FaceContext.getInstance().getState().getPhase() == FaceContext.PHASE_RECOGNIZING) {
                                        boolean recog_suc = FaceLivenessService.this.recognizeFace(frame.getImageData(), frame.getImageWidth(), frame.getImageHeight(), frame.getImageAngle());
                                        if (recog_suc) {
                                            FaceLivenessService.this.finishRecognize(frame);
                                        }
                                    }
                                } catch (Throwable t) {
                                    LogUtil.error("FaceLivenessService", t);
                                }

                            }
                        });
                    }
                }
            } else if (FaceContext.getInstance().getState().getPhase() == FaceContext.PHASE_REFLECT_DETECT_BEGIN) {
                LogUtil.debug("FaceLivenessService", "... FaceContext.PHASE_REFLECT_DETECT_BEGIN");
                if (frame != null && frame.getDetectInfo() != null) {
                    // Milliseconds since startReflectPhase stamped the reflect start.
                    long startReflectTime = System.currentTimeMillis() - FaceContext.getInstance().getReflectStartTime();
                    if (frame.facesDetected() <= 0) {
                        LogUtil.debug("FaceLivenessService", "... PHASE_REFLECT_DETECT_BEGIN frame.facesDetected() <= 0, reflectWaitFrames=" + this.reflectWaitFrames);
                        // With no face in view, reflect detection still starts once 3 s have
                        // passed.
                        if (startReflectTime >= 3000L) {
                            this.startReflectDetect(1);
                        }
                    } else {
                        LogUtil.debug("FaceLivenessService", "... FaceContext.PHASE_REFLECT_DETECT_BEGIN frame.facesDetected() > 0");
                        float faceSpeed = frame.getDetectInfo().getFaceSpeed();
                        float lastAvgSpeed = FaceContext.getInstance().getFaceSpeedAvg();
                        FaceContext.getInstance().setLastAvgSpeed(faceSpeed);
                        boolean eyeOpen = this.isEyeOpen(frame.getDetectInfo());
                        LogUtil.debug("FaceLivenessService", "... PHASE_REFLECT_DETECT_BEGIN , faceSpeed=" + faceSpeed + ", lastAvgSpeed=" + lastAvgSpeed + ", eyeOpen=" + eyeOpen + ", waitingTime=" + startReflectTime);
                        // Distance is waived after 2 s and readiness (speed under 20, eyes open,
                        // normal light) after 1.2 s. Example: a face too far at 1500 ms gets
                        // message 1008; at 2100 ms both waivers apply and reflect detection
                        // starts.
                        if (this.isDistanceOK(frame) || startReflectTime > 2000L) {
                            if ((faceSpeed < 20.0F && eyeOpen && this.isIlluminanceNormal() || startReflectTime >= 1200L)) {
                                this.startReflectDetect(1);
                            }
                        } else {
                            this.reportError(1008);
                        }
                    }
                }
            } else if (FaceContext.getInstance().getState().getPhase() == FaceContext.PHASE_REFLECT_DETECT_END) {
                LogUtil.debug("FaceLivenessService", "... doFrameDetected PHASE_REFLECT_DETECT_END");
                DetectInfo detectInfo = frame.getDetectInfo();
                String landmarkLog = "";
                // On the first reflect frame of a debug build, its landmarks and face speed start
                // reflectLog.
                if (Setting.DEBUG && detectInfo != null && detectInfo.getReflectFrames() == 1) {
                    String firstLandmarks = "";
                    if (detectInfo.getLandmarks() != null) {
                        for (int i = 0; i < detectInfo.getLandmarks().length; ++i) {
                            firstLandmarks = firstLandmarks + detectInfo.getLandmarks()[i] + ",";
                        }
                    }

                    this.reflectLog = "landmark1=" + firstLandmarks + "\r\n" + "facespeed1=" + detectInfo.getFaceSpeed();
                }

                LogUtil.debug("FaceLivenessService", "... reflectlog detectInfo.getReflectResult()" + detectInfo.getReflectResult() + " ,detectInfo.reflectScore=" + detectInfo.getReflectScore() + "，detectInfo.reflectFrames=" + detectInfo.getReflectFrames() + ", brightnessResult=" + detectInfo.getReflectBrightnessResult() + ", reflectResult=" + detectInfo.getReflectResult());
                // The outcome is taken once the detector reports result 0 or has used 5 reflect
                // frames, whichever comes first; until then each frame only logs.
                if (detectInfo.getReflectResult() == 0 || detectInfo.getReflectFrames() >= 5) {
                    FaceContext.getInstance().getLivenessResult().setReflectResult(detectInfo.getReflectResult());
                    FaceContext.getInstance().getLivenessResult().setReflectScore(detectInfo.getReflectScore());
                    FaceContext.getInstance().getLivenessResult().setReflectFaceResult(detectInfo.getReflectBrightnessResult());
                    FaceContext.getInstance().getLivenessResult().setReflectLeftEyeResult(detectInfo.getReflectLeftEyeResult());
                    FaceContext.getInstance().getLivenessResult().setReflectRightEyeResult(detectInfo.getReflectRightEyeResult());
                    FaceContext.getInstance().getLivenessResult().setReflectFrames(detectInfo.getReflectFrames());
                    FaceContext.getInstance().getLivenessResult().setIso(FaceContext.getInstance().getIso());
                    FaceContext.getInstance().getLivenessResult().setIlluminance(FaceContext.getInstance().getIlluminance());
                    // Previous failures come from SharedPreferences, so the count carries over
                    // between sessions and app restarts.
                    FaceContext.getInstance().getLivenessResult().setReflectPrevFailTimes(this.readReflectFailTimes());
                    if (detectInfo.getReflectResult() == 0) {
                        this.notifySuccess();
                        this.writeReflectFailTimes(0);
                    } else {
                        // A failure increments and stores the count. Adjust codes, checked in this
                        // order, excuse it: 100 when illuminance is above reflectILThreshold, 101
                        // when the count exceeds prevFailThreshold (the stored count then resets),
                        // 102 when the overall result or both eye results are -1. Example with the
                        // default 5 and normal light: a stored 5 becomes 6, 6 > 5 gives 101, and 0
                        // is stored.
                        FaceContext.getInstance().getLivenessResult().setReflectPrevFailTimes(FaceContext.getInstance().getLivenessResult().getReflectPrevFailTimes() + 1);
                        this.writeReflectFailTimes(FaceContext.getInstance().getLivenessResult().getReflectPrevFailTimes());
                        if (this.paramsHelper.getParams().getInt("reflectILThreshold", 400) > 0 && FaceContext.getInstance().getIlluminance() > 0.0F && FaceContext.getInstance().getIlluminance() > this.paramsHelper.getParams().getInt("reflectILThreshold", 400)) {
                            LogUtil.debug("FaceLivenessService", "... setReflectAdjustCode:100,illuminance=" + FaceContext.getInstance().getIlluminance());
                            FaceContext.getInstance().getLivenessResult().setReflectAdjustCode(100);
                        } else if (this.paramsHelper.getParams().getInt("prevFailThreshold", 5) > 0 && FaceContext.getInstance().getLivenessResult().getReflectPrevFailTimes() > this.paramsHelper.getParams().getInt("prevFailThreshold", 5)) {
                            LogUtil.debug("FaceLivenessService", "... setReflectAdjustCode:101");
                            FaceContext.getInstance().getLivenessResult().setReflectAdjustCode(101);
                            this.writeReflectFailTimes(0);
                        } else if (FaceContext.getInstance().getLivenessResult().getReflectResult() == -1 || FaceContext.getInstance().getLivenessResult().getReflectLeftEyeResult() == -1 && FaceContext.getInstance().getLivenessResult().getReflectRightEyeResult() == -1) {
                            LogUtil.debug("FaceLivenessService", "... setReflectAdjustCode:102");
                            FaceContext.getInstance().getLivenessResult().setReflectAdjustCode(102);
                        }

                        // reflectMode 0 is strict: only an excused failure, with an adjust code
                        // above 0, still succeeds, otherwise 1061 stops the session. Any other
                        // mode succeeds regardless of the reflect outcome.
                        if (this.paramsHelper.getParams().getInt("reflectMode", 1) == 0) {
                            if (FaceContext.getInstance().getLivenessResult().getReflectAdjustCode() > 0) {
                                this.notifySuccess();
                            } else {
                                this.reportError(1061);
                            }
                        } else {
                            this.notifySuccess();
                        }
                    }

                    // The 10040 report is sent once per reflect outcome, after the success or
                    // failure path has run.
                    Bundle reflectEvent = new Bundle();
                    reflectEvent.putInt("mode", this.paramsHelper.getParams().getInt("reflectMode", 1));
                    reflectEvent.putFloat("score", detectInfo.getReflectScore());
                    reflectEvent.putInt("frm", detectInfo.getReflectFrames());
                    reflectEvent.putInt("b_result", detectInfo.getReflectBrightnessResult());
                    reflectEvent.putFloat("b_score", detectInfo.getReflectBrightnessScore());
                    reflectEvent.putInt("b_frm", detectInfo.getReflectBrightnessFrames());
                    reflectEvent.putString("b_scores", detectInfo.getBrightnessScoresLog());
                    reflectEvent.putString("b_his", detectInfo.getBrightnessHistoryLog());
                    reflectEvent.putInt("e_result", detectInfo.getReflectEyeResult());
                    reflectEvent.putInt("le_result", detectInfo.getReflectLeftEyeResult());
                    reflectEvent.putInt("re_result", detectInfo.getReflectRightEyeResult());
                    reflectEvent.putInt("e_frm", detectInfo.getReflectEyeFrames());
                    reflectEvent.putInt("e_v_frm", detectInfo.getReflectEyeValidFrames());
                    reflectEvent.putFloat("illuminance", FaceContext.getInstance().getIlluminance());
                    reflectEvent.putInt("il_p_t", this.paramsHelper.getParams().getInt("reflectILThreshold", 400));
                    reflectEvent.putInt("p_f_times", FaceContext.getInstance().getLivenessResult().getReflectPrevFailTimes());
                    ErrorReporter.getInstance().report("10040", reflectEvent);
                    // Debug builds append device, model, brand, SDK level and all reflect figures
                    // to reflectLog and store it in the result.
                    if (Setting.DEBUG && detectInfo != null) {
                        if (detectInfo.getLandmarks() != null) {
                            for (int i = 0; i < detectInfo.getLandmarks().length; ++i) {
                                landmarkLog = landmarkLog + detectInfo.getLandmarks()[i] + ",";
                            }
                        }

                        this.reflectLog = this.reflectLog + "\r\n" + "device=" + Build.DEVICE + "\r\n" + "model=" + Build.MODEL + "\r\n" + "brand=" + Build.BRAND + "\r\n" + "os=" + Build.VERSION.SDK_INT + "\r\n" + "landmark2=" + landmarkLog + "\r\n" + "facespeed2=" + detectInfo.getFaceSpeed() + "\r\n" + "reflectFrames=" + detectInfo.getReflectFrames() + "\r\n" + "reflectScore=" + detectInfo.getReflectScore() + "\r\n" + "reflectResult=" + detectInfo.getReflectResult() + "\r\n" + "reflectBrightnessResult=" + detectInfo.getReflectBrightnessResult() + "\r\n" + "reflectBrightnessFrames=" + detectInfo.getReflectBrightnessFrames() + "\r\n" + "reflectBrightnessScore=" + detectInfo.getReflectBrightnessScore() + "\r\n" + "reflectEyeResult=" + detectInfo.getReflectEyeResult() + "\r\n" + "reflectLeftEyeResult=" + detectInfo.getReflectLeftEyeResult() + "\r\n" + "reflectRightEyeResult=" + detectInfo.getReflectRightEyeResult() + "\r\n" + "reflectEyeFrames=" + detectInfo.getReflectEyeFrames() + "\r\n" + "reflectEyeValidFrames=" + detectInfo.getReflectEyeValidFrames() + "\r\n" + "iso=" + FaceContext.getInstance().getIso() + "\r\n" + "lluminance=" + FaceContext.getInstance().getIlluminance() + "\r\n" + "brightness=" + detectInfo.getBrightnessHistoryLog() + "\r\n" + "brightnessScores=" + detectInfo.getBrightnessScoresLog();
                        FaceContext.getInstance().getLivenessResult().setReflectlog(this.reflectLog);
                    }
                }
            }

            // The environment check runs for every frame in every phase, so sensor and light
            // problems are reported as messages during recognition and reflect too.
            int frameError = this.checkFrameError(frame);
            if (frameError != 0 && FaceContext.getInstance()
                    .getState().getPhase() < FaceContext.PHASE_FINISH) {
                this.dispatchEvent(frameError, new Bundle());
            }
        } catch (Throwable t) {
            LogUtil.error("FaceLivenessService", t);
            ErrorReporter.getInstance().report(t);
            this.sendResponse(200);
        }

        LogUtil.debug("FaceLivenessService", "[doFrameDetected] ... end");
    }

    /**
     * A face is too far when twice its width is below the image's shorter side times
     * reflectDistanceThreshold (default 1.0). Example: shorter side 480 and width 200 give 400 <
     * 480, too far; width 240 gives 480, not below, so OK. No face, or an exception, counts as OK.
     */
    private boolean isDistanceOK(FaceFrame frame) {
        try {
            if (frame == null || frame.facesDetected() <= 0) {
                return true;
            }

            int minSide = Math.min(frame.getImageWidth(), frame.getImageHeight());
            LogUtil.debug("FaceLivenessService", "[isDistanceOK] ... imageWidth=" + minSide + ", faceWidth=" + frame.getFaceSize().width() + ", threshold=" + this.paramsHelper.getParams().getFloat("reflectDistanceThreshold", 1.0F));
            if (frame.getFaceSize().width() * 2 < minSide * this.paramsHelper.getParams().getFloat("reflectDistanceThreshold", 1.0F)) {
                return false;
            }
        } catch (Exception e) {
            LogUtil.error("FaceLivenessService", e);
        }

        return true;
    }

    /**
     * True only for a positive reflectILThreshold (default 400) and illuminance from -0.1 up to
     * but not including it; with the default, 399 passes and 400 fails.
     */
    private boolean isIlluminanceNormal() {
        return this.paramsHelper.getParams().getInt("reflectILThreshold", 400) > 0 && FaceContext.getInstance().getIlluminance() >= -0.1 && FaceContext.getInstance().getIlluminance() < this.paramsHelper.getParams().getInt("reflectILThreshold", 400);
    }

    /**
     * For each eye the code compares two landmark differences: the left eye counts as open when
     * lux is positive and 7 × lux exceeds ldy, the right eye likewise with rux and rdy, and one
     * open eye is enough. Example: lux 10 and ldy 60 give 70 > 60, open; ldy 80 gives closed.
     * Missing landmarks or fewer than 20 entries return false.
     */
    private boolean isEyeOpen(DetectInfo detectInfo) {
        if (detectInfo != null && detectInfo.getLandmarks() != null && detectInfo.getLandmarks().length >= 20) {
            int ldy = (int) (detectInfo.getLandmarks()[12] - detectInfo.getLandmarks()[8]);
            int lux = (int) (detectInfo.getLandmarks()[15] - detectInfo.getLandmarks()[11]);
            int rdy = (int) (detectInfo.getLandmarks()[20] - detectInfo.getLandmarks()[16]);
            int rux = (int) (detectInfo.getLandmarks()[23] - detectInfo.getLandmarks()[19]);
            return lux > 0 && lux > 0 && 7 * lux > ldy || rux > 0 && rux > 0 && 7 * rux > rdy;
        } else {
            LogUtil.debug("FaceLivenessService", "... isEyeOpen fail, detectInfo == null || detectInfo.getLandmarks() == null || detectInfo.getLandmarks().length < 20");
            return false;
        }
    }

    /**
     * Reads the stored reflect failure count, 0 when none has been stored.
     */
    private int readReflectFailTimes() {
        SharedPreferences preferencesRead = this.context.getSharedPreferences("reflect", Context.MODE_PRIVATE);
        return preferencesRead.getInt("abrpft", 0);
    }

    /**
     * commit writes synchronously and blocks the calling thread until the value is stored.
     */
    private void writeReflectFailTimes(int reflectPrevFailTimes) {
        LogUtil.debug("FaceLivenessService", "[writeReflectPrevFailTimes] start ... --reflectPrevFailTimes: " + reflectPrevFailTimes);

        SharedPreferences preferencesWrite = this.context.getSharedPreferences("reflect", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = preferencesWrite.edit();
        mEditor.putInt("abrpft", reflectPrevFailTimes);
        mEditor.commit();

        LogUtil.debug("FaceLivenessService", "[writeReflectPrevFailTimes] ... end");
    }

    /**
     * Leaves the recognize phase, only while still in it: into the reflect phase when reflect is
     * enabled and light is normal, otherwise into success, with adjust code 102 when bright light
     * skipped the reflect check.
     */
    private void finishRecognize(FaceFrame frame) {
        LogUtil.debug("FaceLivenessService", "[doRecogizeEnd] start ...");

        try {
            if (FaceContext.getInstance().getState().getPhase() != FaceContext.PHASE_RECOGNIZING) {
                return;
            }

            if (this.getParamsHelper()
                    .getParams().getBoolean("enableReflect", false)) {
                if (this.isIlluminanceNormal()) {
                    this.startReflectPhase();
                } else {
                    FaceContext.getInstance().getLivenessResult()
                            .setReflectAdjustCode(102);
                    this.notifySuccess();
                }
            } else {
                this.notifySuccess();
            }
        } catch (Throwable t) {
            LogUtil.error("FaceLivenessService", t);
            ErrorReporter.getInstance().report(t);
            this.sendResponse(200);
        }

        LogUtil.debug("FaceLivenessService", "[doRecogizeEnd] ... end");
    }

    /**
     * Callbacks to the host: onError follows a fatal code after detection has stopped, onMessage
     * carries notify codes, and the remaining methods mark progress through adjust, actions,
     * recognition, reflect and success. onFrame is called for every analysed frame before phase
     * handling; onDetectSuccess is posted to the main thread.
     */
    public interface FaceLivenessListener {

        void onFrame(FaceFrame frame);

        void onActionStart(DetectType type, int actionIndex, int actionCount);

        void onError(int errorCode, Bundle data);

        void onActionChanged(DetectType type, int actionIndex, int actionCount);

        void onMessage(int msgCode, Bundle data);

        void onDetectStart();

        void onAdjustStart();

        void onAdjustEnd();

        void onRecognizeStart();

        void onReflectStart();

        void onDetectSuccess();
    }

    /**
     * Prompt sounds as raw resource ids, chosen per detect type in getAudioRawId.
     */
    enum ActionAudio {
        BLINK(R.raw.face_blink),
        MOUTH(R.raw.face_open_mouth),
        POS_PITCH_DOWN(R.raw.face_pitch_down),
        POS_PITCH_UP(R.raw.face_pitch_up),
        POS_YAW(R.raw.face_yaw_left_right);

        int rawID;

        ActionAudio(int raw) {
            this.rawID = raw;
        }

        public int getRaw() {
            return this.rawID;
        }
    }
}
