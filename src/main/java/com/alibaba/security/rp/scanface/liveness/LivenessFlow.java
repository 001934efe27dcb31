/*
 * Runs one face liveness session. start turns the caller's JSON options and GlobalParams into a
 * parameter bundle and passes it, with a LivenessAuthCallback, to AuthContext.process. Successful
 * detections come back through handleResult, which may restart detection and otherwise decrypts
 * the result images and gives them to a LivenessUploadTask thread. That thread uploads the images,
 * waits for their URLs, builds the result JSON and posts it through ResultUploadTask, which
 * reports to the RpCallback. Errors go to handleError, which picks an error code from the
 * verifyLimited and networkError flags that requestVerifyEvent sets from server event replies.
 * start must run first, because globalParams, context and callback are only set there.
 */
package com.alibaba.security.rp.scanface.liveness;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.auth.params.FaceParamsHelper;
import com.alibaba.security.biometrics.face.auth.result.ActionResult;
import com.alibaba.security.biometrics.face.auth.result.ImageResult;
import com.alibaba.security.biometrics.face.auth.result.LivenessResult;
import com.alibaba.security.biometrics.facerecognition.IFaceRecognizer;
import com.alibaba.security.rp.scanface.RpCallback;
import com.alibaba.security.rp.scanface.beans.GlobalParams;
import com.alibaba.security.rp.scanface.manager.FaceFeatureManager;
import com.alibaba.security.rp.scanface.util.StringUtil;
import com.alibaba.security.rp.trace.TraceReporter;
import com.alibaba.security.rp.utils.DecryptUtil;
import com.alibaba.security.rp.utils.MtopHelper;
import com.uploader.export.IUploaderManager;
import com.uploader.export.UploaderCreator;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活体检测 算法
 *
 */
public class LivenessFlow {
    /**
     * Assigned near the end of start and read later by the upload and event threads for the verify
     * token, serviceType and bSmallImageMode.
     */
    GlobalParams globalParams;
    Context      context;

    private int attemptCount = 0;
    /**
     * Comes from the retryCount option and stays 0 when start gets no options, in which case
     * handleResult never restarts detection.
     */
    private int maxRetries   = 0;

    private boolean needUserConfirm = false;
    /**
     * Stays false when start gets no livenessParams, but defaults to true when options are given
     * without a needActionImage key.
     */
    private boolean needActionImage = false;
    private boolean onlyGaze        = false;
    private boolean autoRetry       = true;

    // callback
    RpCallback callback;
    // event params
    volatile boolean verifyLimited = false;
    /**
     * Both flags are written on the event thread in requestVerifyEvent and read on the engine
     * callback thread in onBeforeRetry and handleError, hence volatile. networkError is only ever
     * set to true.
     */
    volatile boolean networkError  = false;


    // 开始检测
    public void start(Context context, JSONObject livenessParams, GlobalParams startParams, RpCallback callback) {
        this.context = context;
        this.callback = callback;

        // Defaults are loaded before any option is written, so the options set below take
        // precedence over them.
        FaceParamsHelper paramsHelper = new FaceParamsHelper();
        paramsHelper.initDefault();
        Bundle livenessParamsBundle = paramsHelper.getParams();

        // A start status of FAIL_BIZ_VERIFY_FAIL_OVER_LIMIT tells the engine that the business
        // retry limit has already been reached.
        if ("FAIL_BIZ_VERIFY_FAIL_OVER_LIMIT".equals(startParams.statusCode)) {
            livenessParamsBundle.putBoolean(
                "KEY_REACH_BUSINESS_RETRY_LIMITED", true);
        }

        //userName 需要丢给算法
        if (!StringUtil.isEmptyString(startParams.userName)) {
            paramsHelper.getParams().putString("KEY_USERNAME", startParams.userName);
        }
        // The livenessConfig from GlobalParams is written first, so a livenessConfig from
        // livenessParams, written below, replaces it when both are present.
        String livenessconfig = startParams.livenessConfig;
        if (livenessconfig != null) {
            livenessParamsBundle.putString("livenessConfig", livenessconfig);
        }
        // Stays null unless local face comparison is set up below, and only a non-null recognizer
        // is attached to authContext.
        IFaceRecognizer faceRecognizer = null;
        AuthContext     authContext = new AuthContext(context);

        if (livenessParams != null) {
            // read sdk notation config
            String livenessConfigParam = livenessParams.optString("livenessConfig", null);
            if (livenessConfigParam != null) {
                livenessParamsBundle.putString("livenessConfig", livenessConfigParam);
            }

            // 是否展示nav页面

            boolean showNav  = livenessParams.optBoolean("showNav");
            // showNav drives the STEP_NAV key and needGaze drives KEY_STEP_ADJUST, both written
            // below.
            boolean needGaze = livenessParams.optBoolean("needGaze");

            // 用户是否需要确认之后才开始刷脸
            needUserConfirm = livenessParams.optBoolean("needUserConfirm");

            // 是否需要返回动作图
            needActionImage = livenessParams.optBoolean("needActionImage", true);

            // 最多检测次数
            maxRetries = livenessParams.optInt("retryCount");

            // 仅需仅需凝视
            onlyGaze = livenessParams.optBoolean("onlyGaze");

            livenessParamsBundle.putBoolean("STEP_NAV",
                                            showNav);

            livenessParamsBundle.putBoolean("K_LESS_IMAGE_MODE",
                                            true);

            livenessParamsBundle.putBoolean("KEY_STEP_ADJUST",
                                            needGaze);

            livenessParamsBundle.putBoolean("SHOW_CHECK_DIALOG",
                                            true);

            // bioStepsEx takes precedence over bioSteps. Each entry is an action type code, and
            // the array length becomes the action count.
            JSONArray actions = livenessParams.optJSONArray("bioStepsEx");
            if (actions == null) {
                actions = livenessParams.optJSONArray("bioSteps");
            }
            // read action count
            if (actions != null) {
                livenessParamsBundle.putInt(
                    "KEY_ACTION_COUNT", actions.length());

                // With exactly one action, wrong-action detection is set to 0.
                if (actions.length() == 1) {
                    livenessParamsBundle.putInt("K_DETECT_WRONG_ACTION",
                                                0);
                }

                // read action  strategy mode
                if (actions.length() > 0) {
                    int K_STRATEGY[] = new int[actions.length()];
                    for (int i = 0; i < actions.length(); i++) {
                        try {
                            // An entry that is not an integer leaves its slot at 0 because the
                            // JSONException is swallowed, so [1,"x",3] gives {1,0,3}.
                            K_STRATEGY[i] = actions.getInt(i);
                        } catch (JSONException ignore) {}
                    }
                    livenessParamsBundle.putIntArray("K_STRATEGY",
                                                     K_STRATEGY);
                }
            }

            // 仅仅需要凝视 不需要做互动动作直接丟給算法
            if (onlyGaze) {
                // KEY_ACTION_COUNT 设置为0,并且 KEY_STEP_ADJUST 设置true
                livenessParamsBundle.putInt("KEY_ACTION_COUNT", 0);
                // Runs after the action settings, so it overrides the count and adjust step read
                // from the options.
                livenessParamsBundle.putBoolean("KEY_STEP_ADJUST", true);
            }

            // read facerecognize param
            boolean isSharedFaceRecognizerAvailable = false;
            // Recognizer setup runs only when the IFaceRecognizer class can be loaded at run time.
            // A ClassNotFoundException just leaves the flag false.
            try {
                Class.forName(
                    "com.alibaba.security.biometrics.facerecognition.IFaceRecognizer");
                isSharedFaceRecognizerAvailable = true;
            } catch (ClassNotFoundException ignore) {

            }

            if (isSharedFaceRecognizerAvailable) {
                JSONArray  pictures      = null;
                JSONObject apPictureItem = null;

                boolean localAccelerateOpen = livenessParams.optBoolean(
                    "localAccelerateOpen");

                // Only the first referpic entry is used: its piccontent is the token, and
                // FaceFeatureManager checks its picsign before the template feature is passed to
                // the engine.
                if (localAccelerateOpen) {
                    try {
                        pictures = livenessParams.optJSONArray("referpic");
                        if (pictures != null && pictures.length() > 0) {
                            apPictureItem = (JSONObject)pictures.get(0);
                            String apToken = apPictureItem.optString("piccontent");

                            if (apToken != null) {
                                FaceFeatureManager faceFeatureManager = new FaceFeatureManager(
                                    startParams.localModelPath);
                                faceRecognizer = faceFeatureManager.getFaceRecognizer(context);
                                if (faceRecognizer != null) {
                                    try {
                                        // If picsign is missing, getString throws and none of the
                                        // three keys below are set, yet the recognizer is still
                                        // attached to authContext further down. The same holds
                                        // when no template feature comes from the picture.
                                        if (faceFeatureManager.updateFeatureSign(
                                            apPictureItem.getString("picsign"), apToken)) {
                                            // Set only when updateFeatureSign returns true for
                                            // this picsign and token. A false result leaves the
                                            // engine without the model path, the template or the
                                            // enable flag.
                                            livenessParamsBundle.putString(
                                                "KEY_FACEMODEL_PATH",
                                                startParams.localModelPath);

                                            livenessParamsBundle.putByteArray(
                                                "K_FACE_RECOGNIZE_TEMLATE_DATA",
                                                faceFeatureManager.getTemplateFeature()
                                                                  .getFeature());

                                            livenessParamsBundle.putBoolean(
                                                "K_FACE_R_ENABLE",
                                                true);
                                        }
                                    } catch (JSONException ignore) {
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        //IGNORE
                    }
                }
                if (faceRecognizer != null) {
                    authContext.setFaceRecognizer(faceRecognizer);
                }

            }

            //是否启动不与应用同task的activity
            boolean startNoAffinityAct = livenessParams.optBoolean("startNoAffinity", false);

            //是否展示重试时的Other Button
            boolean startOtherBtn = livenessParams.optBoolean("showOtherButton", false);

            // These two flags are written even when false, unlike the waiting-view flag below,
            // which is only set when true.
            livenessParamsBundle.putBoolean("startNoAffinityAct", startNoAffinityAct);
            livenessParamsBundle.putBoolean("showOtherButton", startOtherBtn);
        }

        if (startParams.needDisplayWaitingView) {
            livenessParamsBundle.putBoolean("K_NEED_DISPLAY_WAITING_VIEW", true);
        }
        // bSmallImageMode is forced on here, so handleResult and uploadImages take their
        // small-image branches for sessions started this way. needActionImage is copied so that
        // GlobalParams carries the same choice.
        startParams.bSmallImageMode = true;
        startParams.needActionImage = needActionImage;
        // Assigned before process is called, because the callback and upload threads read
        // globalParams.
        globalParams = startParams;

        // 设置SkinTheme
        if (startParams.skinColor != null) {
            String skinColor = startParams.skinColor;
            // Only "orange" maps to a theme. Any other non-empty color writes no theme key.
            if (skinColor != null && !skinColor.isEmpty()) {
                switch (skinColor) {
                    case "orange":
                        livenessParamsBundle.putString("theme", "orange");
                        break;
                    default:
                        break;
                }
            }
        }

        LivenessAuthCallback mCallback;
        mCallback = new LivenessAuthCallback(this);
        // Starts face detection with the assembled parameters. Results arrive later on the
        // LivenessAuthCallback.
        authContext.process(AuthContext.AuthType.BIO_FACE,
                            paramsHelper.buildParams(),
                            mCallback);

    }

    /**
     * 处理检测结果
     * 检测成功，解密检测结果图片并在后台线程上传
     */
    final void handleResult(AuthContext authContext, LivenessResult livenessResult) {
        String filePath = null;
        int    recognizeResult;
        // A recognize result of 0 restarts detection while attemptCount, incremented on each such
        // result, is below maxRetries - 1. With maxRetries 3, the first two results of 0 restart
        // detection and the third goes on to upload. With maxRetries 0 or 1 there is no restart.
        if (livenessResult.getRecognizeResult() == 0) {
            if (attemptCount++ < maxRetries - 1) { // 重试
                Bundle extras = new Bundle();
                extras.putInt("FACE_ERROR_KEY", 0);
                authContext.restartLivenessDetect(extras);
                return;
            }
        } else if (livenessResult.getRecognizeResult() == 1201) {
            recognizeResult = 0;
        } else {
            recognizeResult = livenessResult.getRecognizeResult();
        }
        ImageResult bigImageResult = livenessResult.getQi();
        // Without the main image there is nothing to upload, so the caller gets errorCode 2 and no
        // upload thread is started.
        if (bigImageResult == null) {
            JSONObject resultData = new JSONObject();
            try {
                resultData.put("errorCode", 2);
                callback.onError(authContext, resultData);
            } catch (JSONException e) {

            }
            return;
        }

        //检测算法返回成功，上传检测图片
        filePath = bigImageResult.getP();
        String   sessionKet      = livenessResult.getK();
        // Each encrypted image path is passed with the session key from getK to
        // DecryptUtil.decrypt, and the returned paths are the ones that get uploaded.
        String   bigImagePath    = DecryptUtil.decrypt(sessionKet, filePath, context);
        String[] actionImagePath = null;

        String refImagePath   = null;
        String localImagePath = null;

        if (needActionImage) {
            // Each action contributes the last entry of its own image list.
            actionImagePath = new String[livenessResult.getAs().size()];
            for (int i = 0; i < livenessResult.getAs().size(); i++) {
                ActionResult actionResult = (ActionResult) livenessResult.getAs().get(i);
                actionImagePath[i] = DecryptUtil.decrypt(sessionKet,
                                                   ((ImageResult) actionResult.getIs().get(actionResult.getIs().size() - 1)).getP(),
                                                   context);
            }
        }
        // Always true after start, so the reference image and the local image are decrypted as
        // well.
        if (globalParams.bSmallImageMode) {
            refImagePath = DecryptUtil.decrypt(sessionKet,
                                                 livenessResult.getGi().getP(), context);
            localImagePath = DecryptUtil.decrypt(sessionKet,
                                                   livenessResult.getLi().getP(), context);
        }

        // Fixed slot layout shared with uploadImages: slot 0 is the main image, 1 and 2 are the
        // first two action images, 3 is the reference image and 4 is the local image. Empty slots
        // stay null and are skipped at upload.
        String[] images = new String[5];
        images[0] = bigImagePath;
        if (actionImagePath != null) {
            if (actionImagePath.length > 0) {
                images[1] = actionImagePath[0];
            }
            if (actionImagePath.length > 1) {
                images[2] = actionImagePath[1];
            }
        }
        if (refImagePath != null) {
            images[3] = refImagePath;
        }
        if (localImagePath != null) {
            images[4] = localImagePath;
        }

        // Uploading blocks for up to 15 seconds, so it runs on a new thread rather than on the
        // engine callback thread.
        Thread thread = new Thread(new LivenessUploadTask(this, authContext, images, livenessResult));
        thread.start();

    }

    /**
     * Runs on the LivenessUploadTask thread. It starts one async upload per non-null path and
     * waits up to 15 seconds on a latch counted down once per path. It then builds the Biometric
     * payload from the collected URLs and passes it to uploadResult.
     */
    final void uploadImages(final AuthContext authContext, String[] imagePaths, final LivenessResult livenessResult) {
        // upload pictures
        if (imagePaths == null || imagePaths.length == 0) {
            return;
        }
        long startUpload = System.currentTimeMillis();
        final String[] urls = new String[imagePaths.length];
        IUploaderManager manager = UploaderCreator.get();

        // The latch starts at the full array length, and null slots count down at once so only
        // real uploads are waited for. For example, five slots with two nulls leave three pending
        // uploads.
        final CountDownLatch countDownLatch = new CountDownLatch(imagePaths.length);
        // upload to ARUP
        if (imagePaths != null && imagePaths.length > 0) {
            for (int i = 0; i < imagePaths.length; i++) {
                final String imagePath = imagePaths[i];
                if (imagePath == null) {
                    countDownLatch.countDown();
                } else {
                    // The listener gets index i, so it writes its URL into the same slot as its
                    // path and urls stays aligned with the images layout.
                    manager.uploadAsync(new ImageUploadTask(this, imagePath),
                                        new UploadTaskListener(this, imagePath, urls, i, countDownLatch), null);
                }
            }
        }
        try {
            // Both the timeout result and an interrupt are ignored, so slots whose uploads have
            // not finished are left null in the payload.
            countDownLatch.await(15, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            //IGNORE
        }

        JSONObject elementInnerValueJson = new JSONObject();
        try {
            // Recognition fields are added only for recognize results 0 and 1.
            if (livenessResult.getRecognizeResult() == 1 || livenessResult.getRecognizeResult() == 0) {
                int    recognizeResult = livenessResult.getRecognizeResult();
                float  recognizeScore  = livenessResult.getRecognizeResultScore();
                elementInnerValueJson.put("K_FACE_R_ENABLE", recognizeResult);
                elementInnerValueJson.put("recognizeResultScore", recognizeScore);
            }
            // urls[0] is the main image slot. It is null if that upload failed, was cancelled or
            // timed out.
            elementInnerValueJson.put("bigImage", urls[0]);
            elementInnerValueJson.put("smallImageMode", 1);
            elementInnerValueJson.put("isGaze", onlyGaze);
            if (needActionImage) {
                for (int i = 0; i < livenessResult.getAs().size(); i++) {
                    String action           = actionName(((ActionResult) livenessResult.getAs().get(i)).getAt());
                    JSONObject actionJsonInfo     = new JSONObject();
                    actionJsonInfo.put("type", action);
                    // Only movement_1 and movement_2 hold an image, taken from urls[N], e.g. the
                    // second action's URL is urls[2].
                    if (i < 2) {
                        actionJsonInfo.put(String.format("image_%d", 1), urls[i + 1]);
                    }
                    // Keys are 1-based, so the first action becomes movement_1.
                    elementInnerValueJson.put(String.format("movement_%d", i + 1), actionJsonInfo);
                }
            }
            // Also always true after start. urls[3] and urls[4] hold the reference and local image
            // URLs.
            if (globalParams.bSmallImageMode) {
                elementInnerValueJson.put("refImage", urls[3]);
                elementInnerValueJson.put("localImage", urls[4]);

                // The face rectangle is sent only when getFr returns exactly four numbers, joined
                // with commas, for example "10,20,200,240".
                int[] frs = livenessResult.getQi().getFr();
                if (frs != null && frs.length == 4) {
                    String frStr = String.format("%d,%d,%d,%d", frs[0], frs[1], frs[2], frs[3]);
                    elementInnerValueJson.put("faceRect", frStr);
                }
            }
            //插入算法返回详情
            elementInnerValueJson.put("processDetail", livenessResult.toJson());
        } catch (JSONException e) {
            // ignore
        }
        // The elapsed time of the image phase in milliseconds, including the wait, is traced as
        // arup_upload.
        long endUpload = System.currentTimeMillis();
        HashMap<String, String> param = new HashMap<>();
        param.put("arup_upload", String.valueOf(endUpload - startUpload));
        TraceReporter.sdkTrace("arup_upload", null, null, null, null, param);

        // serviceType chooses the upload API inside ResultUploadTask.
        uploadResult(authContext, elementInnerValueJson, globalParams.serviceType);

    }


    /**
     * Posts the payload on a further thread, and uploadImages returns right after starting it.
     */
    private void uploadResult(AuthContext authContext, JSONObject elementInnerValueJson, int outerMode) {
        Thread thread = new Thread(
            new ResultUploadTask(this, elementInnerValueJson,
                                 outerMode, authContext));
        thread.start();
    }

    /**
     * Maps the known action type codes to labels. Any other code is returned as its decimal
     * string, so 7 becomes "7".
     */
    private String actionName(int type) { // 1 2 3 10 11
        String actionName = String.valueOf(type);
        switch (type) {
            case 1:
                actionName = "Blink";
                break;
            case 2:
                actionName = "OpenMouth";
                break;
            case 3:
                actionName = "ShakeHead";
                break;
            case 10:
                actionName = "RaiseHeadDown";
                break;
            case 11:
                actionName = "KeepStill";
                break;
        }
        return actionName;
    }

    //server event and qe-check , if the client state is invalid return the error msg.
    final void handleError(AuthContext authContext, LivenessResult livenessResult) {
        // Checks run in a fixed order. verifyLimited comes first (errorCode 5, through onSuccess),
        // then networkError (3, through onError), then the engine code R. R 159 cancels with 4,
        // and 162 gives 5 and 157 gives 157, both through onSuccess. A null result gives 2 through
        // onError. Any other R value sends no callback.
        JSONObject resultJson = new JSONObject();
        try {
            if (verifyLimited) { //检测到校验上限
                resultJson.put("errorCode", 5);
                callback.onSuccess(authContext, resultJson);

            } else if (networkError) { //检测到网络错误
                resultJson.put("errorCode", 3);

                callback.onError(authContext, resultJson);

            } else if (livenessResult != null) {
                //算法返回错误
                if (livenessResult.getR() == 159) { //plugin上返回退出
                    int errorCode = 4;
                    resultJson.put("errorCode", errorCode);
                    callback.onUserCancel(authContext, resultJson);
                } else if (livenessResult.getR() == 162) { //刷脸上限
                    resultJson.put("errorCode", 5);
                    callback.onSuccess(authContext, resultJson);
                } else if (livenessResult.getR() == 157) {// 业务校验不通过
                    resultJson.put("errorCode", 157);
                    callback.onSuccess(authContext, resultJson);
                }
            } else {
                resultJson.put("errorCode", 2);
                callback.onError(authContext, resultJson);
            }

        } catch (JSONException e) {
            //ignore
        }
    }

    /**
     * 请求服务端事件
     * according to server response, mark verify limit or network error
     */
    void requestVerifyEvent(Map<String, String> paramsMap) {
        // Blocks until the server replies. It is called from the EventReportTask thread.
        MtopResponse response = MtopHelper.callMtopSync(
            context, "mtop.verifycenter.rp.event", "1.0", true, paramsMap);
        // A missing data or result object, or a parse error, sets networkError, and so does a
        // transport failure. Any other API failure sets verifyLimited. A good reply sets
        // verifyLimited from verifyLimitedFlag, which counts as true when the key is absent.
        if (response.isApiSuccess()) {
            JSONObject resultJson = response.getDataJsonObject();
            if (resultJson == null) {
                networkError = true;
                return;
            }
            try {
                resultJson = resultJson.getJSONObject("result");
                if (resultJson == null) {
                    networkError = true;
                    return;
                }
                verifyLimited = resultJson.optBoolean("verifyLimitedFlag", true);
            } catch (JSONException e) {
                networkError = true;
                return;
            }
        } else {
            if (response.isNetworkError()) {
                networkError = true;
                return;
            } else {
                verifyLimited = true;
                return;
            }
        }
    }

    /**
     * Returns at once. The flags are updated later, when the report thread finishes.
     */
    final void reportVerifyEvent() {
        Thread thread = new Thread(new EventReportTask(this));
        thread.start();
    }

    /**
     * True only when result.uploadStatus.name equals UPLOAD_STATUS_SUCCESS. A null input, a
     * missing object or key, or any other name gives false.
     */
    static boolean isUploadSuccess(JSONObject serverResult) {
        if (serverResult == null) {
            return false;
        }
        try {
            serverResult = serverResult.getJSONObject("result");
            if (serverResult == null) {
                return false;
            }
            serverResult = serverResult.getJSONObject("uploadStatus");
            if (serverResult == null) {
                return false;
            }
            if ("UPLOAD_STATUS_SUCCESS".equals(serverResult.getString("name"))) {
                return true;
            }
        } catch (JSONException ignore) {
        }
        return false;
    }
}
