/*
 * Shows the result panel of the face liveness flow: a success state, and a failure state whose
 * buttons report back through a FaceLivenessLayout.ResultCallback. initWidget must run first to
 * bind the view fields from the layout; fitInActualScreen then rescales those views from a
 * 750x1334 design size to the real display, and applyTheme styles them. showErrorResult turns an
 * incoming error code into a title, content text, button label and reported code, then hands them
 * to showFailResult, which fills the views, starts the animation and wires one-shot click
 * listeners. A single Handler, created with the widget on the constructing thread's looper, runs
 * every delayed hide.
 */
package com.alibaba.security.biometrics.build;

import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.face.auth.FaceLivenessActivity;
import com.alibaba.security.biometrics.face.auth.view.FaceLivenessLayout;
import com.alibaba.security.biometrics.facelivenesssdk.R;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;
import com.alibaba.security.biometrics.util.LogUtil;

/**
 * 检测结果界面，包括动作检测和成功过程
 */
public class DetectActionResultWidget extends BaseWidget {
    /**
     * 动作检测结果layout
     */
    private RelativeLayout resultLayout;
    /**
     * 图标
     */
    private ImageView iconView;
    /**
     * 动作检测结果提示
     */
    private TextView titleView;
    /**
     * 动作检测结果内容
     */
    private TextView contentView;
    /**
     * 返回按钮
     */
    private ImageView backButton;
    /**
     * 动作检测确认按钮
     */
    private Button confirmButton;
    /**
     * 提示按钮
     */
    private Button otherButton;

    /**
     * 动作检测结果提示的主handler
     */
    private Handler handler = new Handler();

    /**
     * Only stores the layout and window manager in BaseWidget; no views are bound until initWidget
     * runs, and most methods here dereference the view fields without null checks.
     */
    public DetectActionResultWidget(FaceLivenessLayout layout, WindowManager manager) {
        super(layout, manager);
    }

    @Override
    public void initWidget() {
        LogUtil.debug("DetectActionResultWidget", "[initWidget] start ...");

        // Each view is found by id inside the layout passed to the constructor, so all seven ids
        // must exist in that layout for the later casts and calls to work.
        resultLayout = ViewFinder.findView(layout, R.id.abfl_widget_detectactionresult, RelativeLayout.class);
        iconView = ViewFinder.findView(layout, R.id.abfl_widget_dar_icon, ImageView.class);
        titleView = ViewFinder.findView(layout, R.id.abfl_widget_dar_title, TextView.class);
        contentView = ViewFinder.findView(layout, R.id.abfl_widget_dar_content, TextView.class);
        backButton = ViewFinder.findView(layout, R.id.abfl_widget_dar_back_btn, ImageView.class);
        confirmButton = ViewFinder.findView(layout, R.id.abfl_widget_dar_btn, Button.class);
        otherButton = ViewFinder.findView(layout, R.id.abfl_widget_dar_other_btn, Button.class);

        LogUtil.debug("DetectActionResultWidget", "[initWidget] ... end");
    }

    @Override
    public void showWidget() {
        LogUtil.debug("DetectActionResultWidget", "[showWidget] start ...");

        // Only visibility is changed; alpha is left as it is, which is why showSuccessResult and
        // handleTouchTooMuch set alpha themselves after calling this.
        resultLayout.setVisibility(View.VISIBLE);

        LogUtil.debug("DetectActionResultWidget", "[showWidget] ... end");
    }

    @Override
    public void hideWidget() {
        LogUtil.debug("DetectActionResultWidget", "[hideWidget] start ...");

        resultLayout.setVisibility(View.GONE);

        LogUtil.debug("DetectActionResultWidget", "[hideWidget] ... end");
    }

    @Override
    public void destroyWidget() {
        LogUtil.debug("DetectActionResultWidget", "[destroyWidget] start ...");

        // The null check lets destroyWidget run even if initWidget never did; only the running
        // animation is cleared, while listeners and posted Handler runnables are left as they are.
        if (resultLayout != null) {
            resultLayout.clearAnimation();
        }

        LogUtil.debug("DetectActionResultWidget", "[destroyWidget] ... end");
    }

    @Override
    public void fitInActualScreen(Point actualPreviewSize, int circleDiameter) {
        LogUtil.debug("DetectActionResultWidget", "[fitInActualScreen] start ... --circleDiameter: " + circleDiameter);

        // 按 750x1334 的设计尺寸缩放到实际屏幕
        Display display = manager.getDefaultDisplay();
        // Vertical sizes below are scaled by screenHeight/1334 and horizontal ones by
        // screenWidth/750, with the multiplication done before the integer division. For example,
        // a 100px top margin on a 1920px-high screen becomes 100*1920/1334 = 143. Each call
        // rescales the current values again, so repeated calls compound the scaling.
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();

        // icon
        RelativeLayout.LayoutParams iconViewParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
        iconViewParams.topMargin = iconViewParams.topMargin * screenHeight / 1334;
        iconViewParams.height = iconViewParams.height * screenHeight / 1334;
        // The width copies the already scaled height, so the icon stays square and follows the
        // screen height rather than the width.
        iconViewParams.width = iconViewParams.height;
        iconView.setLayoutParams(iconViewParams);

        // title
        RelativeLayout.LayoutParams titleViewParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        titleViewParams.topMargin = titleViewParams.topMargin * screenHeight / 1334;
        // The height is 1.5 times the current text size, scaled, and it is read before setTextSize
        // changes that size. With 36px text on a 1920px-high screen this gives 36*1.5*1920/1334 =
        // 77px, while the new text size becomes about 51.8px.
        titleViewParams.height = (int) (titleView.getTextSize() * 1.5 * screenHeight / 1334.0);
        // The title takes 610 of the 750 design columns; on a 1080px-wide screen that is
        // 610*1080/750 = 878px.
        titleViewParams.width = 610 * screenWidth / 750;
        titleView.setLayoutParams(titleViewParams);
        // getTextSize returns pixels, so COMPLEX_UNIT_PX is needed; the default sp unit would
        // apply the display scaling a second time.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleView.getTextSize() * screenHeight / 1334.0F);

        // content
        RelativeLayout.LayoutParams contentViewParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        contentViewParams.topMargin = contentViewParams.topMargin * screenHeight / 1334;
        contentViewParams.height = (int) (contentView.getTextSize() * 1.5 * screenHeight / 1334.0);
        // The content line is slightly wider than the title, 650 of 750 design columns, and it
        // uses the same 1.5x text-height rule.
        contentViewParams.width = 650 * screenWidth / 750;
        contentView.setLayoutParams(contentViewParams);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentView.getTextSize() * screenHeight / 1334.0F);

        // back button
        RelativeLayout.LayoutParams backBtnParams = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        backBtnParams.height = backBtnParams.height * screenHeight / 1334;
        backBtnParams.leftMargin = backBtnParams.leftMargin * screenWidth / 750;
        // The right margin mirrors the left one, which is scaled by width, so the button keeps
        // symmetric horizontal spacing; the top margin is scaled by height.
        backBtnParams.rightMargin = backBtnParams.leftMargin;
        backBtnParams.topMargin = backBtnParams.topMargin * screenHeight / 1334 - 0;
        backButton.setLayoutParams(backBtnParams);

        // confirm button
        RelativeLayout.LayoutParams confirmBtnParams = (RelativeLayout.LayoutParams) confirmButton.getLayoutParams();
        // Only the height and the text size of the confirm button are scaled; its width and
        // margins keep their layout values.
        confirmBtnParams.height = confirmBtnParams.height * screenHeight / 1334;
        confirmButton.setLayoutParams(confirmBtnParams);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, confirmButton.getTextSize() * screenHeight / 1334.0F);

        // other button
        RelativeLayout.LayoutParams otherBtnParams = (RelativeLayout.LayoutParams) otherButton.getLayoutParams();
        // The other button scales only its top margin and text size, so its height and width stay
        // as defined in the layout.
        otherBtnParams.topMargin = otherBtnParams.topMargin * screenHeight / 1334;
        otherButton.setLayoutParams(otherBtnParams);
        otherButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, otherButton.getTextSize() * screenHeight / 1334.0F);

        LogUtil.debug("DetectActionResultWidget", "[fitInActualScreen] ... end");
    }

    @Override
    public void applyTheme() {
        LogUtil.debug("DetectActionResultWidget", "[applyTheme] start ...");

        // Only the back button, title, content and confirm button are themed; the icon and the
        // other button keep their layout styling.
        ThemeManager.getInstance().applyImage(backButton, ThemeManager.BACK_ICON);
        ThemeManager.getInstance().applyText(titleView, ThemeManager.TEXT_STYLE);
        ThemeManager.getInstance().applyText(contentView, ThemeManager.TEXT_STYLE);
        ThemeManager.getInstance().applyText(confirmButton, ThemeManager.BUTTON_STYLE);

        LogUtil.debug("DetectActionResultWidget", "[applyTheme] ... end");
    }


    /**
     * 显示动作检测失败结果，中间过程
     */
    private void showFailResult(final int errorNum, String title, String content, final String buttonName,
                                final FaceLivenessLayout.ResultCallback callback, boolean showOtherButton) {
        // The whole body sits inside a try block, so a failure while filling the views is logged
        // and reported instead of reaching showErrorResult's caller.
        try {
            // 文字
            titleView.setText(title);
            // The label arrives from showErrorResult: either the retry label or a code-specific
            // label that replaced it.
            confirmButton.setText(buttonName);
            // 图标
            iconView.setImageResource(R.drawable.face_result_icon_fail);
            // 底部按钮
            confirmButton.setVisibility(View.VISIBLE);
            // The back button is made visible here, but no click listener is set on it in this
            // widget.
            backButton.setVisibility(View.VISIBLE);

            // Unlike showSuccessResult, this path never calls showWidget, and all three listener
            // methods are empty, so nothing runs when the animation starts, repeats or ends.
            AnimationHelper.startAnimation(
                    resultLayout, 500, new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

            // A null content is cleared and hidden with INVISIBLE so it keeps its space. Content
            // from showErrorResult is never null because it starts as "", so that text stays
            // VISIBLE even when it is empty.
            if (content != null) {
                contentView.setText(content);
            } else {
                contentView.setText("");
            }
            // 文字
            contentView.setVisibility(content == null ? View.INVISIBLE : View.VISIBLE);

            // The listener captures errorNum and callback, and each showFailResult call replaces
            // the previous listener with one carrying the new values.
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // 防止多次点击
                        confirmButton.setOnClickListener(null);
                        // 调用失败回调
                        callback.onResult(errorNum, 0);
                        // The callback gets the mapped errorNum with 0 as its second argument. The
                        // hide is posted 200 ms later on the widget's handler; if the callback
                        // throws, the hide is never posted and the panel stays shown with the
                        // listener already cleared.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideWidget();
                            }
                        }, 200);
                    } catch (Throwable t) {
                        LogUtil.error("DetectActionResultWidget", t);
                        ErrorReporter.getInstance().report(t);
                    }
                }
            });

            // 提示按钮
            if (showOtherButton) {
                // The other button is shown only when the config flag read in showErrorResult is
                // true.
                otherButton.setVisibility(View.VISIBLE);
                otherButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // 防止多次点击
                            otherButton.setOnClickListener(null);
                            // 调用失败回调
                            callback.onResult(157, 1);
                            // This button always reports the fixed code 157 with 1, whatever
                            // errorNum was, and then hides the panel after the same 200 ms delay.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideWidget();
                                }
                            }, 200);
                        } catch (Throwable t) {
                            LogUtil.error("DetectActionResultWidget", t);
                            ErrorReporter.getInstance().report(t);
                        }
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the button's space, so the layout looks the
                // same whether or not the button is used.
                otherButton.setVisibility(View.INVISIBLE);
            }

        } catch (Throwable t) {
            LogUtil.error("DetectActionResultWidget", t);
            ErrorReporter.getInstance().report(t);
        }
    }

    /**
     * 显示活体检测成功结果
     */
    public void showSuccessResult() {
        // The panel is shown and alpha is forced to 1, which undoes the alpha 0 set by
        // handleTouchTooMuch. If that method's runnable is still pending, it will still hide the
        // panel when its 2 s delay ends.
        LogUtil.debug("DetectActionResultWidget", "[showSuccessDetectActionResult] start ...");
        // 图标
        iconView.setImageResource(R.drawable.face_result_icon_ok);
        // 文字
        titleView.setText(R.string.face_liveness_success);
        // The content text left from an earlier failure is only hidden here, not cleared. The
        // buttons become invisible but keep any listeners that were set.
        contentView.setVisibility(View.INVISIBLE);
        // 按钮
        confirmButton.setVisibility(View.INVISIBLE);
        backButton.setVisibility(View.INVISIBLE);
        otherButton.setVisibility(View.INVISIBLE);
        // 展示
        showWidget();
        // 透明度1
        resultLayout.setAlpha(1);
        LogUtil.debug("DetectActionResultWidget", "[showSuccessDetectActionResult] ... end");
    }

    /**
     * 显示错误结果
     *
     * @param detectError 错误码
     * @param callback    按钮点击回调
     */
    public void showErrorResult(int detectError, FaceLivenessLayout.ResultCallback callback) {
        // The incoming code may first be rewritten by the auth callback and then by the retry
        // threshold, and is then mapped to texts and a reported code. Codes outside the mapping
        // produce an empty title, so nothing is shown and the callback is never called.
        LogUtil.debug("DetectActionResultWidget", "[showErrorDetectActionResult] start ... --detectError: " + detectError);
        final FaceLivenessActivity activity = layout.getActivity();
        // The activity's AuthContext and its auth callback are dereferenced without null checks,
        // but only inside the try block below, where a failure is logged and the code kept.
        AuthContext authContext = activity.getAuthContext();
        Resources resources = activity.getResources();
        // Retry is the default button label; many cases below replace it with a code-specific
        // label.
        String btnLabel = resources.getString(R.string.face_detect_dialog_btn_retry);
        // For these seven codes the host is asked through onBeforeRetry with a new empty Bundle. A
        // return of 0 keeps the code, 1 turns it into 1071, and any other value turns it into
        // 1072. For example, 1058 with a return of 2 becomes 1072 and is later reported as 162.
        switch (detectError) {
            case 1059:
            case 1058:
            case 1057:
            case 1061:
            case 1063:
            case 1062:
            case 1012:
                try {
                    // 回调给用户，以判断是否重试
                    int code = authContext.getAuthCallback().onBeforeRetry(authContext, new Bundle());
                    if (code != 0) {
                        switch (code) {
                            case 1:
                                detectError = 1071;
                                break;
                            default:
                                detectError = 1072;
                                break;
                        }
                    }
                } catch (Throwable t) {
                    LogUtil.error("DetectActionResultWidget", t);
                    ErrorReporter.getInstance().report(t);
                }
                break;
            default:
                break;
        }

        // 检测次数达到上限的处理
        int retryThreshold = activity.getConfig().getParams().getInt("K_RT_THRESHOLD");
        // This runs after the onBeforeRetry rewrite, so a code already turned into 1071 or 1072 is
        // not replaced. Only 1059, 1058 and 1012 can become 1024; for example, a retry count of 3
        // with a threshold of 3 turns 1059 into 1024.
        if (FaceContext.getInstance().getRetryCount() >= retryThreshold
                && (detectError == 1059
                || detectError == 1058
                || detectError == 1012)) {
            detectError = 1024;
        }

        // An empty title is the signal that nothing should be shown; the conetnt spelling is the
        // local variable's own name.
        String title = "";
        String conetnt = "";
        boolean showOtherButton = false;
        // errorNum is final and assigned in every branch, including default, so the anonymous
        // click listeners can capture it.
        final int errorNum;
        // The reported code often differs from the incoming one: 154 and 1017 report 10014, 1058
        // and 1059 report 10002, 1009 and 1073 both report 10010, and 1070 to 1072 all report 162.
        // 170 shares its title with 154 but reports itself.
        switch (detectError) {
            case 1051:
            case 10004:
                title = resources.getString(R.string.face_detect_dialog_interrupt_error);
                errorNum = 10004;
                break;
            case 170:
                title = resources.getString(R.string.face_detect_camera_configuration_cpu_low_title);
                btnLabel = resources.getString(R.string.face_detect_dialog_btn_ok);
                errorNum = 170;
                break;
            case 154:
            case 1017:
                title = resources.getString(R.string.face_detect_camera_configuration_cpu_low_title);
                btnLabel = resources.getString(R.string.face_detect_dialog_btn_ok);
                errorNum = 10014;
                break;
            // 无前置摄像头
            case 103:
            case 1016:
                title = resources.getString(R.string.face_detect_camera_configuration_nofront_title);
                btnLabel = resources.getString(R.string.face_detect_dialog_btn_ok);
                errorNum = 10013;
                break;
            // 没有相机权限
            case 102:
            case 1014:
            case 1015:
                title = resources.getString(R.string.face_detect_camera_no_permission_title);
                conetnt = resources.getString(R.string.face_detect_camera_open_permission_text);
                btnLabel = resources.getString(R.string.face_detect_alert_dialog_msg_ok_text);
                errorNum = 10012;
                break;
            case 1012:
                title = resources.getString(R.string.face_liveness_action_fail);
                conetnt = resources.getString(R.string.face_liveness_action_fail_msg);
                // The content text depends on the failure type stored in FaceContext, compared
                // against three LivenessDetector values; any other type falls back to the common
                // tip.
                if (FaceContext.getInstance().getDetectFailedType() == LivenessDetector.DetectFailedType.ACTIONBLEND.getValue()) {
                    conetnt = resources.getString(R.string.face_liveness_action_fail_tip_action_wrong);
                } else if (FaceContext.getInstance().getDetectFailedType() == LivenessDetector.DetectFailedType.NOTVIDEO.getValue()) {
                    conetnt = resources.getString(R.string.face_liveness_action_fail_tip_face_error);
                } else if (FaceContext.getInstance().getDetectFailedType() == LivenessDetector.DetectFailedType.OCCLUSION.getValue()) {
                    conetnt = resources.getString(R.string.face_liveness_action_fail_tip_occlusion);
                } else {
                    conetnt = resources.getString(R.string.face_liveness_action_fail_tip_common);
                }
                errorNum = 1012;
                break;
            // 算法初始化失败
            case 1009:
                title = resources.getString(R.string.face_detect_dialog_algorithm_init_error);
                btnLabel = resources.getString(R.string.face_detect_dialog_btn_ok);
                errorNum = 10010;
                break;
            case 10007:
                title = resources.getString(R.string.face_detect_dialog_network_error);
                btnLabel = resources.getString(R.string.face_detect_dialog_btn_reupload);
                errorNum = 10007;
                break;
            case 1073:
                title = resources.getString(R.string.face_detect_dialog_preview_frame_error);
                btnLabel = resources.getString(R.string.face_detect_dialog_btn_ok);
                errorNum = 10010;
                break;
            case 1058:
                title = resources.getString(R.string.face_liveness_action_fail);
                conetnt = resources.getString(R.string.face_liveness_adjust_fail_msg);
                errorNum = 10002;
                break;
            case 1059:
                title = resources.getString(R.string.face_liveness_action_fail);
                conetnt = resources.getString(R.string.face_liveness_action_fail_msg_timeout);
                errorNum = 10002;
                break;
            case 1061:
            case 1062:
                // 反光
                title = resources.getString(R.string.face_detect_reflect_fail);
                btnLabel = resources.getString(R.string.face_detect_dialog_btn_retry);
                errorNum = 1061;
                break;
            case 1063:
                title = resources.getString(R.string.face_detect_recap_fail);
                btnLabel = resources.getString(R.string.face_detect_dialog_btn_retry);
                errorNum = 1063;
                break;
            case 1005:
                title = resources.getString(R.string.face_detect_dialog_quality_not_enough_error);
                btnLabel = resources.getString(R.string.face_detect_dialog_btn_retry);
                errorNum = 10009;
                break;
            case 10020:
                errorNum = 10020;
                title = resources.getString(R.string.face_detect_windows_close);
                btnLabel = resources.getString(R.string.face_detect_dialog_btn_sure);
                break;

            case 1057:
                errorNum = 1057;
                title = resources.getString(R.string.face_liveness_recognize_fail);
                conetnt = resources.getString(R.string.face_liveness_recognize_fail_msg);
                break;

            case 1056:
                errorNum = 1056;
                title = resources.getString(R.string.face_liveness_upload_fail);
                conetnt = resources.getString(R.string.face_liveness_upload_fail_msg);
                break;

            // 1024 can arrive directly or come from the retry-threshold check above, and both
            // routes show the same title and report 1024.
            case 1024:
                // 活体检测达到上限
                title = resources.getString(R.string.face_liveness_reach_retry_threshold);
                btnLabel = resources.getString(R.string.face_liveness_ok);
                errorNum = 1024;
                break;
            // 业务错误上限
            case 1070:
                // 业务错误上限第一次
                title = resources.getString(R.string.face_liveness_business_reach_retry_threshold_first);
                btnLabel = resources.getString(R.string.face_liveness_ok);
                errorNum = 162;
                break;
            case 1071:
                title = resources.getString(R.string.face_liveness_business_reach_retry_threshold_1);
                btnLabel = resources.getString(R.string.face_liveness_ok);
                errorNum = 162;
                break;
            case 1072:
                title = resources.getString(R.string.face_liveness_business_reach_retry_threshold_2);
                btnLabel = resources.getString(R.string.face_liveness_ok);
                errorNum = 162;
                break;
            default:
                // The default branch clears both texts and sets errorNum to 0, so any code not
                // listed falls through to an empty title and skips showFailResult.
                title = "";
                conetnt = "";
                errorNum = 0;
                break;

        }
        // The showOtherButton flag is read from the config only when a result is actually shown,
        // and it defaults to false when it is not set.
        if (!TextUtil.isEmpty(title)) {
            showOtherButton = activity.getConfig().getParams().getBoolean(
                    "showOtherButton",
                    false);
            showFailResult(errorNum, title, conetnt, btnLabel, callback, showOtherButton);
        }
        LogUtil.debug("DetectActionResultWidget", "[showErrorDetectActionResult] ... end");
    }

    /**
     * 多次点击处理方法-我方
     */
    public void handleTouchTooMuch(final FaceLivenessLayout.ResultCallback callback) {
        // Shows the panel fully transparent, then after 2000 ms hides it, restores alpha 1 and
        // reports 10004 with 0. This is the same code that 1051 and 10004 map to in
        // showErrorResult, but no text or buttons are set. Each call posts its own runnable, so
        // the callback fires once per call.
        LogUtil.debug("DetectActionResultWidget", "[handleDetectActionResultWithTouchTooMuchMine] start ...");
        // 直接显示
        showWidget();
        // 可视为透明，防止闪屏
        resultLayout.setAlpha(0);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    hideWidget();
                    // 重置透明度
                    resultLayout.setAlpha(1);
                    // Alpha is reset before the callback, so a later showFailResult or
                    // showSuccessResult call starts from an opaque layout even if the callback
                    // throws.
                    callback.onResult(10004, 0);
                } catch (Throwable t) {
                    LogUtil.error("DetectActionResultWidget", t);
                    ErrorReporter.getInstance().report(t);
                }
            }
        }, 2000);
        LogUtil.debug("DetectActionResultWidget", "[handleDetectActionResultWithTouchTooMuchMine] ... end");
    }

}
