package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.face.auth.result.ActionResult;
import com.alibaba.security.biometrics.face.auth.result.LivenessResult;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector.DetectType;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次活体检测的上下文：检测阶段、动作序列、当前结果和计数
 */
public class FaceContext {
    public static final int PHASE_INIT = 0;
    public static final int PHASE_ADJUST_BEGIN = 1;
    public static final int PHASE_ADJUST_END = 2;
    public static final int PHASE_ACTION_BEGIN = 3;
    public static final int PHASE_ACTION_END = 4;
    public static final int PHASE_RECOGNIZING = 5;
    public static final int PHASE_REFLECT_DETECT_BEGIN = 7;
    public static final int PHASE_REFLECT_DETECT_END = 8;
    public static final int PHASE_FINISH = 10000;

    private static final FaceContext INSTANCE = new FaceContext();

    private final State state = new State();
    private final LivenessConfig livenessConfig = new LivenessConfig();
    private volatile LivenessResult livenessResult;
    private ActionResult actionResult;
    private FaceFrame lastFrame;
    private Object faceImage;
    private boolean surfaceReady;
    private boolean everDetected;
    private boolean capturing;
    private int frameCount;
    private int mineTimes;
    private int retryCount;
    private int stepCount;
    private int continueCount;
    private long continueStartTime;
    private long recognizeStartTime;
    private long reflectStartTime;
    private int failType;
    private int algFailType;
    private float faceSpeedAvg;
    private float illuminance;
    private int iso;
    private int blinkTimes;

    public static FaceContext getInstance() {
        return INSTANCE;
    }

    /**
     * 新一轮检测前清空本轮的计数和结果；重试次数和相机状态保留
     */
    public synchronized void resetAll() {
        livenessResult = null;
        actionResult = null;
        lastFrame = null;
        faceImage = null;
        everDetected = false;
        capturing = false;
        frameCount = 0;
        mineTimes = 0;
        stepCount = 0;
        continueCount = 0;
        continueStartTime = 0;
        recognizeStartTime = 0;
        failType = 0;
        algFailType = 0;
        faceSpeedAvg = 0;
        blinkTimes = 0;
        resetReflectState();
    }

    public void resetReflectState() {
        reflectStartTime = System.currentTimeMillis();
    }

    public State getState() {
        return state;
    }

    public LivenessConfig getLivenessConfig() {
        return livenessConfig;
    }

    public LivenessResult getLivenessResult() {
        return livenessResult;
    }

    public void setLivenessResult(LivenessResult livenessResult) {
        this.livenessResult = livenessResult;
    }

    public ActionResult getActionResult() {
        return actionResult;
    }

    public void setActionResult(ActionResult actionResult) {
        this.actionResult = actionResult;
    }

    public int getActionIndex() {
        return state.getActionIndex();
    }

    public int getCurrentActionIndex() {
        return state.getActionIndex();
    }

    public FaceFrame getLastFrame() {
        return lastFrame;
    }

    public void setCurrentFrame(FaceFrame frame) {
        lastFrame = frame;
    }

    public Object getFaceImage() {
        return faceImage;
    }

    public void setFaceImage(Object faceImage) {
        this.faceImage = faceImage;
    }

    public boolean isReady() {
        return surfaceReady;
    }

    public void setSurfaceReady(boolean surfaceReady) {
        this.surfaceReady = surfaceReady;
    }

    public boolean isEverDetected() {
        return everDetected;
    }

    public void setEverDetected(boolean everDetected) {
        this.everDetected = everDetected;
    }

    public boolean isCapturing() {
        return capturing;
    }

    public void setCapturing(boolean capturing) {
        this.capturing = capturing;
        if (capturing) {
            continueStartTime = System.currentTimeMillis();
        }
    }

    public int getFrameCount() {
        return frameCount;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public int getMineTimes() {
        return mineTimes;
    }

    public void increaseMineTimes() {
        mineTimes++;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public int getContinueCount() {
        return continueCount;
    }

    public void setContinueCount(int continueCount) {
        this.continueCount = continueCount;
    }

    public long getContinueStartTime() {
        return continueStartTime;
    }

    public void setWaitingStartTime(long time) {
        continueStartTime = time;
    }

    public long getRecognizeStartTime() {
        return recognizeStartTime;
    }

    public void setRecognizeStartTime(long time) {
        recognizeStartTime = time;
    }

    public long getReflectStartTime() {
        return reflectStartTime;
    }

    public void setReflectStartTime(long time) {
        reflectStartTime = time;
    }

    public int getDetectFailedType() {
        return failType;
    }

    public void setFailType(int failType) {
        this.failType = failType;
    }

    public void setAlgFailType(int algFailType) {
        this.algFailType = algFailType;
    }

    public float getFaceSpeedAvg() {
        return faceSpeedAvg;
    }

    /** 人脸移动速度的滑动平均 */
    public void setLastAvgSpeed(float speed) {
        faceSpeedAvg = faceSpeedAvg == 0 ? speed : (faceSpeedAvg * 3 + speed) / 4;
    }

    public float getIlluminance() {
        return illuminance;
    }

    public void setIlluminance(float illuminance) {
        this.illuminance = illuminance;
    }

    public int getIso() {
        return iso;
    }

    public int getBlinkTimes() {
        return blinkTimes;
    }

    /**
     * 检测配置：本轮要做的动作
     */
    public class LivenessConfig {
        public List<DetectType> getDetectTypes() {
            return state.getActionTypes();
        }
    }

    /**
     * 检测状态：阶段、是否运行、动作序列和当前位置
     */
    public static class State {
        private final List<DetectType> actionTypes = new ArrayList<DetectType>();
        private volatile int phase = PHASE_INIT;
        private volatile boolean running;
        private int actionIndex = -1;

        public synchronized void reset() {
            phase = PHASE_INIT;
            actionIndex = -1;
            running = true;
        }

        public void stop() {
            running = false;
        }

        public synchronized void release() {
            running = false;
            actionTypes.clear();
            actionIndex = -1;
        }

        public boolean isRunning() {
            return running;
        }

        public int getPhase() {
            return phase;
        }

        public void setPhase(int phase) {
            this.phase = phase;
        }

        public synchronized void setActionTypes(List<DetectType> types) {
            actionTypes.clear();
            if (types != null) {
                actionTypes.addAll(types);
            }
        }

        public synchronized List<DetectType> getActionTypes() {
            return new ArrayList<DetectType>(actionTypes);
        }

        public synchronized int getActionCount() {
            return actionTypes.size();
        }

        public synchronized int getActionIndex() {
            return actionIndex;
        }

        /** 进入下一个动作；做完全部动作后为 DONE */
        public synchronized DetectType getNextType() {
            if (actionIndex < actionTypes.size()) {
                actionIndex++;
            }
            return getCurrentType();
        }

        public synchronized DetectType getCurrentType() {
            if (actionIndex < 0) {
                return DetectType.AIMLESS;
            }
            return actionIndex < actionTypes.size() ? actionTypes.get(actionIndex) : DetectType.DONE;
        }

        public synchronized DetectType getPreviousType() {
            return actionIndex > 0 && actionIndex - 1 < actionTypes.size() ? actionTypes.get(actionIndex - 1) : DetectType.NONE;
        }

        public int getRotationAngle() {
            return com.alibaba.security.biometrics.face.auth.util.DisplayUtil.getRotationAngle();
        }
    }
}
