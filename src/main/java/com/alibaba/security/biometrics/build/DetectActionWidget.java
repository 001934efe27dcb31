/*
 * Drives the on-screen parts of the action-based face liveness step inside a FaceLivenessLayout: a
 * hollow circular mask with guide indicators, a short-lived tip bar, a prompt text line, a prompt
 * image over a blurred backing, a not-in-region frame and a scanning waiting layer. initWidget
 * must run first to look up the views and load the three animations; fitInActualScreen then scales
 * layout params against a 1334-pixel reference height, and showWidget makes the root visible,
 * which the tip and action methods check before doing anything. Detection code drives it through
 * startDetectAction, showPromptText, showDetectErrorTip, showMaskViewGuideIndicator and
 * showWaitingView. One Handler and the lastTipTime and lastPromptImageTime stamps are shared so
 * that tips and prompt images wait for each other and are spaced apart, and destroyWidget cancels
 * the animations and pending tasks.
 */
package com.alibaba.security.biometrics.build;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.security.biometrics.face.auth.FaceLivenessActivity;
import com.alibaba.security.biometrics.face.auth.view.FaceLivenessLayout;
import com.alibaba.security.biometrics.face.auth.view.MaskView;
import com.alibaba.security.biometrics.facelivenesssdk.R;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector.DetectType;
import com.alibaba.security.biometrics.util.LogUtil;

/**
 * 活体人脸检测时的部件
 */
public class DetectActionWidget extends BaseWidget {

    private static final String TAG = "DetectActionWidget";

    // 人脸识别模块根布局
    private RelativeLayout detectActionLayout;

    // 模糊遮罩块
    private View maskBlurView;
    // 镂空遮罩块
    private MaskView maskView;
    // 人脸方框提示
    private ImageView notInRegionGuideImage;

    // 选项标题布局
    private RelativeLayout tipsLayout;
    // 选项标题
    private TextView tipsText;
    /**
     * Pending task that shows the current action's prompt image; it is kept so
     * cancelDetectActionRunnable can remove it, and while waiting it re-posts itself through this
     * same field, so one removeCallbacks call stops the whole retry chain.
     */
    private Runnable detectActionRunnable;
    /**
     * Start time of the current run of zero-range guide updates, or -1 while no run is being
     * timed; see showMaskViewGuideIndicator.
     */
    private long guideStartTime = -1;
    /**
     * Time the prompt image last began fading out. showDetectActionTip waits 500 ms after it and
     * the detect-action task waits 1000 ms; the initial 0 lets both checks pass on the first call.
     */
    private long lastPromptImageTime = 0;
    /**
     * Time the last tip began fading out; new tips and prompt images are both held back for 1000
     * ms after it.
     */
    private long lastTipTime = 0;
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * the widget; every delayed tip and prompt-image task runs there.
     */
    private Handler handler = new Handler();

    // 动作部分
    private RelativeLayout blurMaskLayout;
    private ImageView promptImage;
    private TextView promptMsg;
    /**
     * Fades the prompt image out once its display time has passed; kept so
     * hidePromptImageWithAnimation and destroyWidget can cancel it before it runs.
     */
    private Runnable promptImageHideRunnable;

    private TextView promptText;
    private Animation promptOutAnimation;
    private Animation promptInAnimation;

    // 等待层
    private RelativeLayout waitingLayout;
    private ImageView waitingImage;
    private RelativeLayout waitingScanLayout;
    private View waitingScanMask;
    private ImageView waitingScanLine;
    private TextView waitingText;

    // 等待层扫描线动画
    private Animation scanLineAnimation;

    /**
     * Views are not looked up here; initWidget must run before any other method, since they all
     * dereference the view fields it fills.
     */
    public DetectActionWidget(FaceLivenessLayout layout, WindowManager wm) {
        super(layout, wm);
    }

    @Override
    public void initWidget() {
        LogUtil.debug(TAG, "[initWidget] start ...");
        // Each view is found by id inside the layout given to the constructor; until this runs
        // every view field is null.
        detectActionLayout = ViewFinder.findView(layout, R.id.abfl_widget_detectaction, RelativeLayout.class);

        // 提示层
        tipsLayout = ViewFinder.findView(layout, R.id.abfl_widget_da_tips, RelativeLayout.class);
        tipsText = ViewFinder.findView(layout, R.id.abfl_widget_da_tips_text, TextView.class);

        // 动作遮罩层
        maskBlurView = ViewFinder.findView(layout, R.id.abfl_widget_da_maskview_blurview, ImageView.class);
        maskView = ViewFinder.findView(layout, R.id.abfl_widget_da_maskview, MaskView.class);
        notInRegionGuideImage = ViewFinder.findView(layout, R.id.abfl_widget_da_notinregion_guide_image, ImageView.class);

        // 动作提示层
        blurMaskLayout = ViewFinder.findView(layout, R.id.abfl_widget_da_blur_mask, RelativeLayout.class);
        promptImage = ViewFinder.findView(layout, R.id.abfl_widget_da_prompt_image, ImageView.class);
        promptMsg = ViewFinder.findView(layout, R.id.abfl_widget_da_prompt_msg, TextView.class);
        promptText = ViewFinder.findView(layout, R.id.abfl_widget_da_prompt, TextView.class);
        // These two animations are shared by every prompt text change, so whichever method set a
        // listener on them last decides what happens when they end.
        promptOutAnimation = AnimationUtils.loadAnimation(layout.getContext(), R.anim.anim_face_steptext_trans_out);
        promptInAnimation = AnimationUtils.loadAnimation(layout.getContext(), R.anim.anim_face_steptext_trans_in);

        // 等待层
        waitingLayout = ViewFinder.findView(layout, R.id.abfl_widget_da_waiting, RelativeLayout.class);
        waitingImage = ViewFinder.findView(layout, R.id.abfl_widget_da_waiting_image, ImageView.class);
        waitingScanLayout = ViewFinder.findView(layout, R.id.abfl_widget_da_waiting_scan, RelativeLayout.class);
        waitingScanMask = ViewFinder.findView(layout, R.id.abfl_widget_da_waiting_scan_mask, View.class);
        waitingScanLine = ViewFinder.findView(layout, R.id.abfl_widget_da_waiting_scan_line, ImageView.class);
        waitingText = ViewFinder.findView(layout, R.id.abfl_widget_da_waiting_text, TextView.class);

        // One scan-line animation instance is later started on both the scan line and its mask so
        // the two move in step.
        scanLineAnimation = AnimationUtils.loadAnimation(layout.getContext(), R.anim.anim_face_scan_line_trans);
        LogUtil.debug(TAG, "[initWidget] ... end");
    }

    /**
     * 展示部件
     */
    public void showWidget() {
        LogUtil.debug(TAG, "[showWidget] start ...");
        // The root must be visible before the tip is hidden, because hideDetectActionTip returns
        // early while the widget is hidden and would leave the tip bar as it was.
        detectActionLayout.setVisibility(View.VISIBLE);
        hideDetectActionTip();

        // 恢复maskView透明
        resetMaskViewAlpha();
        // Clears any leftover prompt image, empties the prompt line and drops the waiting layer,
        // then resets the mask with NONE, which matches neither indicator group and so only resets
        // it.
        hidePromptImageWithAnimation(100);
        promptText.setText("");
        hideWaitingView();
        resetMaskViewGuideIndicator(DetectType.NONE);
        LogUtil.debug(TAG, "[showWidget] ... end");
    }

    /**
     * 隐藏部件
     */
    public void hideWidget() {
        LogUtil.debug(TAG, "[hideWidget] start ...");
        // The child hides share one try so a failure in any of them is logged and the root is
        // still set to GONE below; hideDetectActionTip has to run before that, since it does
        // nothing once the root is no longer visible.
        try {
            hidePromptImage();
            hidePromptImageWithAnimation(100);
            hidePromptText();
            hideDetectActionTip();
            hideWaitingView();
        } catch (Throwable e) {
            LogUtil.error(TAG, e);
        }
        detectActionLayout.setVisibility(View.GONE);
        LogUtil.debug(TAG, "[hideWidget] ... end");
    }

    public void destroyWidget() {
        LogUtil.debug(TAG, "[destroyWidget] start ...");
        // Animations are cleared from their views, cancelled, stripped of listeners and dropped,
        // so no end callback touches views after teardown. The prompt text and waiting methods
        // that start these animations must not run afterwards, because the fields are null.
        if (waitingScanLine != null) {
            waitingScanLine.clearAnimation();
        }
        if (waitingScanMask != null) {
            waitingScanMask.clearAnimation();
        }
        if (scanLineAnimation != null) {
            scanLineAnimation.cancel();
            scanLineAnimation.setAnimationListener(null);
            scanLineAnimation = null;
        }
        if (promptOutAnimation != null) {
            promptOutAnimation.cancel();
            promptOutAnimation.setAnimationListener(null);
            promptOutAnimation = null;
        }
        if (promptInAnimation != null) {
            promptInAnimation.cancel();
            promptInAnimation.setAnimationListener(null);
            promptInAnimation = null;
        }
        // Removes the queued detect-action task and the prompt-image hide task from the handler so
        // neither fires after destroy.
        cancelDetectActionRunnable();
        cancelPromptImageRunnable();
        LogUtil.debug(TAG, "[destroyWidget] ... end");
    }

    /**
     * 根据实际屏幕的宽度和高度设置各个view的高度宽度
     *
     * @param circleCenter 圆心垂直方向的坐标，单位px
     * @param circleDiameter 圆的宽带，单位px
     */
    public void fitInActualScreen(Point circleCenter, int circleDiameter) {
        LogUtil.debug(TAG, "[fitInActualScreen] start ... --circleCenter.y: " + circleCenter.y + " circleDiameter: " + circleDiameter);
        // Screen size comes in pixels from the default display of the WindowManager given to the
        // constructor.
        Display screenDisplay = wm.getDefaultDisplay();
        int screenWidth = screenDisplay.getWidth();
        int screenHeight = screenDisplay.getHeight();

        // 镂空圆
        setMaskViewCircle(circleCenter, circleDiameter);
        // 动作提示和图标部分
        adjustPromptLayout(circleCenter, screenHeight);
        // 动作提示框
        adjustTipLayout(circleCenter, circleDiameter, screenWidth, screenHeight);
        // 等待层
        adjustWaitingLayout(screenHeight);

        // 非法区域提示框
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) notInRegionGuideImage.getLayoutParams();
        // The dashed region frame is the circle grown by 20 px on every side and centred on it:
        // for centre y 700 and diameter 600 it is 640 px square with topMargin 700 - 320 = 380.
        int deltaY = 20;
        params.topMargin = circleCenter.y - (circleDiameter + deltaY * 2) / 2;
        params.width = circleDiameter + deltaY * 2;
        params.height = circleDiameter + deltaY * 2;
        notInRegionGuideImage.setLayoutParams(params);
        LogUtil.debug(TAG, "[fitInActualScreen] ... end");
    }

    /**
     * Applies the ThemeManager singleton's prompt and tip text styles to the two text views; no
     * other view is themed in this method.
     */
    public void applyTheme() {
        LogUtil.debug(TAG, "[applyTheme] start ...");
        // 动作提示文字样式
        ThemeManager.getInstance().applyTextStyle(promptText, ThemeManager.PROMPT_STYLE);
        // 闪光提示框文字样式
        ThemeManager.getInstance().applyTextStyle(tipsText, ThemeManager.TIPS_STYLE);
        LogUtil.debug(TAG, "[applyTheme] ... end");
    }

    /**
     * 动画效果隐藏所提示框
     */
    private void hideDetectActionTipWithAnimation(int duration) {
        // 动画效果隐藏所提示框
        AnimationHelper.animateAlpha(tipsLayout, 1f, 0, duration, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {}

            @Override
            public void onAnimationRepeat(final Animation animation) {}

            @Override
            public void onAnimationEnd(final Animation animation) {
                // The alpha animation only fades the bar; the GONE state that isTipVisible
                // reports, and the hiding of the region frame, are set here when the fade ends.
                hideDetectActionTip();
            }
        });
    }

    /**
     *  @param duration 显示时长
     */
    private void showDetectActionTipLayout(int duration) {
        // The bar is brought up only through AnimationHelper.setDuration with the given duration;
        // showDetectActionTip calls this just when the bar is not already visible.
        AnimationHelper.setDuration(tipsLayout, duration);
    }

    private boolean isTipVisible() {
        return tipsLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * 根据实际屏幕的大小自适应提示框的宽度和高度
     * 机型标准高度: 1334
     */
    private void adjustTipLayout(Point circleCenter, int circleDiameter, int screenWidth, int screenHeight) {
        // Height is scaled from the 1334 px reference with integer arithmetic, e.g. 100 px on a
        // 1920 px screen gives 100 * 1920 / 1334 = 143, and written back into the same params, so
        // a second call would scale it again. Width spans the screen and the top margin puts the
        // bar's top edge at the circle's top: centre y 700, diameter 600 gives 400.
        RelativeLayout.LayoutParams tipLayoutParams = (RelativeLayout.LayoutParams) tipsLayout.getLayoutParams();
        tipLayoutParams.height = tipLayoutParams.height * screenHeight / 1334;
        // 布局的左右两端与屏幕相接
        tipLayoutParams.width = screenWidth;
        // 布局的中心与圆形最上方对齐
        tipLayoutParams.topMargin = circleCenter.y - circleDiameter / 2;
        tipsLayout.setLayoutParams(tipLayoutParams);

        // The tip text takes the bar's new height and has its own top margin scaled by the same
        // ratio.
        RelativeLayout.LayoutParams tipTextParams = (RelativeLayout.LayoutParams) tipsText.getLayoutParams();
        tipTextParams.height = tipLayoutParams.height;
        tipTextParams.topMargin = tipTextParams.topMargin * screenHeight / 1334;
        tipsText.setLayoutParams(tipTextParams);
    }

    /**
     * 隐藏提示框
     */
    public void hideDetectActionTip() {
        // Returns at once while the root is not visible, so once the widget is hidden the tip bar
        // and region frame keep whatever state they had.
        LogUtil.debug(TAG, "[hideDetectActionTip] start ...");
        if (!isWidgetVisible()) {
            return;
        }
        tipsLayout.setVisibility(View.GONE);
        hideNotInRegionGuide();
        LogUtil.debug(TAG, "[hideDetectActionTip] ... end");
    }

    /**
     * 展示提示
     *
     * @param msg 提示信息
     * @param time 显示时间
     */
    public void showDetectActionTip(String msg, int time) {
        LogUtil.debug(TAG, "[showDetectActionTip] start ... --tip: " + msg + " showTimeMillis: " + time);
        if (!isWidgetVisible()) {
            return;
        }
        // A tip is dropped, not queued, when the prompt image is showing, within 1000 ms of the
        // last tip starting to fade, or within 500 ms of the last prompt image fade; e.g. a tip
        // asked for at t=1000 after a tip fade stamped at t=400 is skipped because 600 < 1000.
        if (isPromptImageVisible() || System.currentTimeMillis() - lastTipTime < 1000
                || System.currentTimeMillis() - lastPromptImageTime < 500) {
            LogUtil.debug(TAG, "... actionPromptImageView.getVisibility() == View.VISIBLE");
            return;
        }

        // The text is replaced even when the bar is already up, so a new tip overwrites the old
        // one at once.
        tipsText.setText(msg);
        // 如果提示框未显示,则展示提示框
        if (!isTipVisible()) {
            showDetectActionTipLayout(100);
        }

        // Each accepted tip posts its own unstored hide task, so the cancel methods never remove
        // it, and a tip shown while another is up can be faded by the earlier task. lastTipTime is
        // stamped as the fade starts, opening the 1000 ms gap; negative times are clamped to 0.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideDetectActionTipWithAnimation(100);
                lastTipTime = System.currentTimeMillis();
            }
        }, Math.max(0, time));

        LogUtil.debug(TAG, "[showDetectActionTip] ... end");
    }

    /**
     * 显示提示
     *
     * @param errorCode 错误码
     */
    public void showDetectErrorTip(int errorCode) {
        // Each recognised error code selects a string resource from the activity returned by
        // layout.getActivity; any other code leaves errorMsg empty, and then nothing is reported
        // or shown.
        LogUtil.debug(TAG, "[showDetectActionTip] start ... --detectError: " + errorCode);
        String errorMsg = "";
        FaceLivenessActivity activity = layout.getActivity();
        Resources res = activity.getResources();
        switch (errorCode) {
            case 1006:
                errorMsg = res.getString(R.string.face_detect_toast_no_dectect_action);
                break;
            case 1004:
                errorMsg = res.getString(R.string.face_detect_toast_too_shake);
                break;
            case 1007:
                errorMsg = res.getString(R.string.face_detect_toast_too_close);
                break;
            case 1008:
                errorMsg = res.getString(R.string.face_detect_toast_too_far);
                break;
            case 1053: // 人脸太小(动作活体)
                errorMsg = res.getString(R.string.face_detect_toast_action_too_small);
                break;
            case 1013:
                errorMsg = res.getString(R.string.face_detect_toast_pitch_angle_not_suitable);
                break;
            case 1001: // 环境太暗
                errorMsg = res.getString(R.string.face_detect_toast_too_dark);
                break;
            case 1055: // 脸上光线不足
                errorMsg = res.getString(R.string.face_detect_toast_face_light);
                break;
            case 1060: // 环境光太亮
                errorMsg = res.getString(R.string.face_liveness_env_too_bright);
                break;
            // This code and 1054 yield a message only while the activity reports face hints
            // enabled; otherwise they leave errorMsg empty and the call ends silently.
            case 1002:
                if (activity.isFaceHintEnabled()) {
                    errorMsg = res.getString(R.string.face_detect_toast_not_in_region);
                }
                break;
            case 1054:
                if (activity.isFaceHintEnabled()) {
                    errorMsg = res.getString(R.string.face_detect_toast_raise_phone);
                }
                break;
            default:
                break;
        }

        // The 10007 report with the text under hint_c is sent for every non-empty message, even
        // when showDetectActionTip then drops the tip because of its throttling.
        if (!TextUtil.isEmpty(errorMsg)) {
            Bundle bundle = new Bundle();
            bundle.putString("hint_c", errorMsg);
            ErrorReporter.getInstance().report("10007", bundle);

            // Code 1002 shows the region frame instead of a text tip; every other code hides that
            // frame first and then asks for a tip shown for 1000 ms.
            if (errorCode == 1002) {
                // 脸没在圈内时，显示虚线框
                showNotInRegionGuide();
            } else {
                hideNotInRegionGuide();
                showDetectActionTip(errorMsg, 1000);
            }
        }
        LogUtil.debug(TAG, "[showDetectActionTip] ... end --errorMsg: " + errorMsg);
    }

    /**
     * 显示模糊层
     */
    public void showBlurMask() {
        // 显示模糊layer
        maskBlurView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏模糊层
     */
    public void hideBlurMask() {
        // 隐藏模糊layer
        if (maskBlurView.getVisibility() == View.VISIBLE) {
            maskBlurView.setVisibility(View.GONE);
        }
    }

    //-------------------------------------mask view----------------------------

    private void setMaskViewCircle(Point circleCenter, int circleDiameter) {
        maskView.setCircleCenterY(circleCenter.y);
        maskView.setCircleDiameter(circleDiameter);
    }

    private void resetMaskViewAlpha() {
        // View alpha getters and setters exist only from API 11, so older devices skip this; the
        // 0.001 tolerance avoids a redundant setAlpha when alpha is already 1 within float error.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (Math.abs(maskView.getAlpha() - 1) > 0.001) {
                maskView.setAlpha(1);
            }
        }
    }

    private void resetMaskViewGuideIndicator(final DetectType type) {
        LogUtil.debug(TAG, "... run showMaskViewGuideIndicatorWithType --type: " + type);
        // The mask is touched only inside layout.runOnUiThread, like the other mask methods; the
        // reset also clears guideStartTime so the next zero-range update starts a fresh 3 s wait.
        layout.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                maskView.reset();
                guideStartTime = -1;
                // Pitch, blink and mouth types share the lower indicator and yaw types the left
                // and right ones, each set to 0 after the reset; any other type, such as NONE,
                // leaves the mask just reset.
                if (type == DetectType.POS_PITCH_UP || type == DetectType.POS_PITCH_DOWN
                        || type == DetectType.PITCH_STILL || type == DetectType.BLINK
                        || type == DetectType.BLINK_STILL || type == DetectType.MOUTH
                        || type == DetectType.MOUTH_STILL) {
                    maskView.setDownGuideIndicator(0);
                } else if (type == DetectType.POS_YAW || type == DetectType.POS_YAW_LEFT
                        || type == DetectType.POS_YAW_RIGHT || type == DetectType.YAW_STILL) {
                    maskView.setLeftGuideIndicator(0);
                    maskView.setRightGuideIndicator(0);
                }
                maskView.invalidate();
            }
        });
    }

    public void showMaskViewGuideIndicator(final DetectType type, final int range,
            final int position) {
        // Positions 0 and 2 are rewritten to 4 before any check below, so for yaw types with those
        // positions both side indicators receive the range; a yaw update with any position other
        // than 0, 2 or 4 changes nothing.
        int detectPosition = position;
        if (detectPosition == 0 || detectPosition == 2) {
            detectPosition = 4;
        }

        LogUtil.debug(TAG, "[showMaskViewGuideIndicator] start ... --type: " + type +
                " range: " + range + " position: " + detectPosition);
        // A range of 0 is held back until it has persisted for 3000 ms: the first zero call stamps
        // guideStartTime and returns, a zero call at +1200 ms still returns, and one at +3100 ms
        // goes through and draws 0. Any positive range clears the stamp and draws at once.
        if (range == 0 && guideStartTime < 0) {
            guideStartTime = System.currentTimeMillis();
        }
        if (range == 0 && System.currentTimeMillis() - guideStartTime < 3000) {
            return;
        }
        if (range > 0) {
            guideStartTime = -1;
        }

        // The type groups match resetMaskViewGuideIndicator; every change is posted through
        // layout.runOnUiThread and followed by invalidate so the mask redraws.
        if (type == DetectType.POS_PITCH_UP || type == DetectType.POS_PITCH_DOWN
                || type == DetectType.PITCH_STILL || type == DetectType.BLINK
                || type == DetectType.BLINK_STILL || type == DetectType.MOUTH
                || type == DetectType.MOUTH_STILL) {
            layout.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    maskView.setDownGuideIndicator(range);
                    maskView.invalidate();
                }
            });
        } else if (type == DetectType.POS_YAW || type == DetectType.POS_YAW_LEFT
                || type == DetectType.POS_YAW_RIGHT || type == DetectType.YAW_STILL) {
            if (detectPosition == 2) {
                layout.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        maskView.setLeftGuideIndicator(range);
                        maskView.invalidate();
                    }
                });
            } else if (detectPosition == 0) {
                layout.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        maskView.setRightGuideIndicator(range);
                        maskView.invalidate();
                    }
                });
            } else if (detectPosition == 4) {
                layout.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        maskView.setLeftGuideIndicator(range);
                        maskView.setRightGuideIndicator(range);
                        maskView.invalidate();
                    }
                });
            }
        }
        LogUtil.debug(TAG, "[showMaskViewGuideIndicator] ... end");
    }

    public void hideMaskView() {
        LogUtil.debug(TAG, "[hideMaskView] start ...");
        // INVISIBLE keeps the mask's space in the layout, unlike the GONE used for the tip bar and
        // region frame.
        layout.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                maskView.setVisibility(View.INVISIBLE);
                maskView.invalidate();
            }
        });
        LogUtil.debug(TAG, "[hideMaskView] ... end");
    }

    public void showMaskView() {
        LogUtil.debug(TAG, "[showMaskView] start ...");
        layout.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                maskView.setVisibility(View.VISIBLE);
                maskView.invalidate();
            }
        });
        LogUtil.debug(TAG, "[showMaskView] ... end");
    }

    /**
     * Takes height first and width second; both reach the mask inside layout.runOnUiThread,
     * followed by a redraw.
     */
    public void setMaskViewHeightAndWidth(final int height, final int width) {
        LogUtil.debug(TAG, "[setMaskViewHeightAndWidth] start ... --height: " + height +
                " width: " + width);
        layout.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                maskView.setScreenHeight(height);
                maskView.setScreenWidth(width);
                maskView.invalidate();
            }
        });
        LogUtil.debug(TAG, "[setMaskViewHeightAndWidth] ... end");
    }

    public void startScaleMaskView(float startScale, float endScale, long duration,
            final MaskView.AnimFinishListener mAnimFinish) {
        LogUtil.debug(TAG, "[startScaleMaskView] start ... --startScale: " + startScale +
                " endScale: " + endScale + " duration: " + duration);
        // Unlike the other mask methods, this calls the mask directly rather than through
        // layout.runOnUiThread, so it acts on whichever thread calls it; mAnimFinish is handed
        // straight to the mask.
        maskView.startScaleAnimation(startScale, endScale, duration, mAnimFinish);
        LogUtil.debug(TAG, "[startScaleMaskView] ... end");
    }

    //-------------event-----------------

    /**
     * 显示人脸框
     */
    private void showNotInRegionGuide() {
        notInRegionGuideImage.setVisibility(View.VISIBLE);
    }

    public void hideNotInRegionGuide() {
        // The visibility check avoids a needless change when the frame is already hidden.
        if (notInRegionGuideImage.getVisibility() == View.VISIBLE) {
            notInRegionGuideImage.setVisibility(View.GONE);
        }
    }

    /**
     * 提示文字旧文字滑出文字
     */
    private void showPromptTextAfterOut(final String text) {
        // Sets the listener on the shared out animation, replacing any earlier one, so the text
        // changes only when this slide-out ends; showPromptText passes an empty string here, which
        // clears the line after the old text has slid away.
        promptOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {}

            @Override
            public void onAnimationRepeat(final Animation animation) {}

            @Override
            public void onAnimationEnd(final Animation animation) {
                promptText.setText(text);
            }
        });
        promptText.setVisibility(View.VISIBLE);
        // 无动画效果滑出
        promptText.startAnimation(promptOutAnimation);
    }

    private void clearPromptInAnimation() {
        // 清除动画
        promptInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {}

            @Override
            public void onAnimationRepeat(final Animation animation) {}

            @Override
            public void onAnimationEnd(final Animation animation) {}
        });
    }

    /**
     * 提示文字新文字滑入
     */
    private void showPromptTextWithIn(final String text) {
        clearPromptInAnimation(); // 清除动画
        // Empty text starts nothing; otherwise the text is set before the slide-in starts, so it
        // is visible while it moves.
        if (!TextUtil.isEmpty(text)) {
            // 提示文字新文字滑入
            promptText.setVisibility(View.VISIBLE);
            promptText.setText(text);
            promptText.startAnimation(promptInAnimation);
        }
    }

    /**
     * 提示文字旧文字滑出，新文字滑入
     */
    private void replacePromptTextWithAnimation(final String text) {
        // Two steps, both posted to promptText's message queue: the old text slides out first, and
        // the out listener then posts the slide-in of the new text. Empty text makes the second
        // step do nothing, leaving only the slide-out.
        clearPromptInAnimation(); // 清除动画
        // 动画监听
        promptOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {}

            @Override
            public void onAnimationRepeat(final Animation animation) {}

            @Override
            public void onAnimationEnd(final Animation animation) {
                promptText.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtil.isEmpty(text)) {
                            // 提示文字新文字滑入
                            promptText.setVisibility(View.VISIBLE);
                            promptText.setText(text);
                            promptText.startAnimation(promptInAnimation);
                        }
                    }
                });
            }
        });

        // Stops any prompt animation still running before the slide-out is posted, so an earlier
        // slide does not overlap it.
        promptText.clearAnimation();
        promptText.post(new Runnable() {
            @Override
            public void run() {
                promptText.setVisibility(View.VISIBLE);
                promptText.startAnimation(promptOutAnimation);
            }
        });

    }


    /**
     * 根据实际屏幕的大小调整提示文本框的高度和比例
     *
     * @param circleCenter 圆的中心点，单位px
     * @param screenHeight 屏幕的高度，单位px
     */
    private void adjustPromptLayout(Point circleCenter, int screenHeight) {
        // Worked for text size 40 px, screen height 1920 and circle centre y 700: top margin (120
        // - 10) * 1920 / 1334 = 158, height 40 * 1.5 * 1920 / 1334 = 86, and the text size becomes
        // about 57.6 px. The height uses the size from before it is rescaled two lines down.
        RelativeLayout.LayoutParams promptTextLps =
                (RelativeLayout.LayoutParams) promptText.getLayoutParams();

        // topmargin = 120
        float marginTop = 120 - promptText.getTextSize() / 4.0F;
        promptTextLps.topMargin = (int) (marginTop * screenHeight / 1334f);
        promptTextLps.height = (int) (promptText.getTextSize() * 1.5 * screenHeight / 1334.0);
        promptText.setLayoutParams(promptTextLps);
        promptText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                promptText.getTextSize() * screenHeight / 1334f);

        // The prompt image is scaled by the same ratio on both sides, keeping its proportions, and
        // its top sits 131 reference pixels above the circle centre: 131 * 1920 / 1334 = 188, so
        // with centre y 700 the top margin is 512.
        RelativeLayout.LayoutParams promptImageParams =
                (RelativeLayout.LayoutParams) promptImage.getLayoutParams();
        promptImageParams.height = promptImageParams.height * screenHeight / 1334;
        promptImageParams.width = promptImageParams.width * screenHeight / 1334;
        promptImageParams.topMargin = circleCenter.y - 131 * screenHeight / 1334;
        promptImage.setLayoutParams(promptImageParams);

        // The message's existing top margin is first reduced by half its text size and then
        // scaled; as for the prompt text, the height uses the unscaled size, and every value here
        // is scaled in place, so repeated calls compound.
        RelativeLayout.LayoutParams promptMsgParams =
                (RelativeLayout.LayoutParams) promptMsg.getLayoutParams();
        promptMsgParams.topMargin = (int) ((promptMsgParams.topMargin - promptMsg.getTextSize() / 2.0F)
                * screenHeight / 1334f);
        promptMsgParams.height = (int) (promptMsg.getTextSize() * 1.5 * screenHeight / 1334.0);
        promptMsg.setLayoutParams(promptMsgParams);
        promptMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                promptMsg.getTextSize() * screenHeight / 1334f);
    }

    /**
     * 隐藏动作提示图片
     */
    private void hidePromptImage() {
        // INVISIBLE keeps the layout space; from here isPromptImageVisible is false, which lets
        // tips be shown again.
        blurMaskLayout.setVisibility(View.INVISIBLE);
        promptImage.setVisibility(View.INVISIBLE);
        promptMsg.setVisibility(View.INVISIBLE);
    }

    private boolean isPromptImageVisible() {
        return promptImage.getVisibility() == View.VISIBLE;
    }

    /**
     * 显示动作图片提示
     */
    private void showPromptImageWithAnimation() {
        // The blur backing appears at once while the image and message fade in from transparent
        // over 200 ms.
        blurMaskLayout.setVisibility(View.VISIBLE);
        AnimationHelper.animateAlpha(promptImage, 0f, 1f, 200, null);
        AnimationHelper.animateAlpha(promptMsg, 0f, 1f, 200, null);
    }

    /**
     * 显示活体检测过程中的动作图片和提示信息
     *
     * @param imageResId 图片对应的资源Id
     * @param time 图片显示时长(ms)
     */
    private void showDetectActionPromptImage(final int imageResId, final int time) {
        // Two delays chain here: after time ms the first task asks AnimationHelper.getDuration for
        // promptImage and, only when it is positive, schedules promptImageHideRunnable that much
        // later. That hide stamps lastPromptImageTime, which delays later tips and images.
        LogUtil.debug(TAG, "[showDetectActionPromptImageWithAnimation] start ... --resouceId: "
                + imageResId + " duration: " + time);
        // OutOfMemoryError from loading the image or scheduling the hide is caught and logged, so
        // the screen stays as it is instead of crashing.
        try {
            if (promptImage != null) {
                AnimationHelper.setDuration(promptImage, time);
                AnimationHelper.setDuration(promptMsg, time);
                AnimationHelper.resetView(promptImage);
                promptImage.setImageResource(imageResId);
                blurMaskLayout.setVisibility(View.VISIBLE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int duration = AnimationHelper.getDuration(promptImage);
                            if (duration > 0) {
                                promptImageHideRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        hidePromptImageWithAnimation(100);
                                        lastPromptImageTime = System.currentTimeMillis();
                                    }
                                };
                                handler.postDelayed(promptImageHideRunnable, duration);
                            }
                        } catch (OutOfMemoryError e) {
                            LogUtil.error(TAG, e);
                        }
                    }
                }, time);
            }
        } catch (OutOfMemoryError e) {
            LogUtil.error(TAG, e);
        }
        LogUtil.debug(TAG, "[showDetectActionPromptImageWithAnimation] ... end");
    }

    /**
     * 显示活体检测过程中的圆环上方的动作提示语
     *
     * @param prompt 动作提示语
     */
    public void showPromptText(final String prompt) {
        LogUtil.debug(TAG, "[showDetectActionPromptTextWithAnimation] start ... --prompt: " + prompt);
        // Compares with the text now on screen: if both the old and the new text are empty nothing
        // happens and nothing is reported; otherwise a 10007 report with the new text under hint_c
        // goes out before the change.
        final String curPrompt = promptText.getText().toString();
        if (TextUtil.isEmpty(curPrompt) && TextUtil.isEmpty(prompt)) {
            return;
        }

        // 上报错误码 10007 提示文字提示
        Bundle bundle = new Bundle();
        bundle.putString("hint_c", prompt);
        ErrorReporter.getInstance().report("10007", bundle);

        // Three cases: empty new text slides the old one out and leaves the line empty; empty
        // current text slides the new one in; otherwise the old text slides out and the new one
        // slides in.
        if (TextUtil.isEmpty(prompt)) {
            // 如果要显示的文字为空，提示文字旧文字滑出
            showPromptTextAfterOut(prompt);
        } else if (TextUtil.isEmpty(curPrompt)) {
            // 如果当前文字为空，则提示文字材文字滑入
            showPromptTextWithIn(prompt);
            if (!TextUtil.isEmpty(prompt)) {
                promptText.setVisibility(View.VISIBLE);
                promptText.setText(prompt);
            }
        } else {
            LogUtil.debug(TAG, "... run setDetectActionPromptTextWithAnimTranslateOutAndIn");
            replacePromptTextWithAnimation(prompt);
        }

        LogUtil.debug(TAG, "[showDetectActionPromptTextWithAnimation] ... end");
    }

    /**
     * 隐藏动作提示语
     */
    public void hidePromptText() {
        LogUtil.debug(TAG, "[hideDetectActionPromptText] start ...");
        // Hides at once with no slide; the empty text also makes a later showPromptText with empty
        // text return early.
        promptText.setText("");
        promptText.setVisibility(View.INVISIBLE);
        promptText.clearAnimation();
        LogUtil.debug(TAG, "[hideDetectActionPromptText] ... end");
    }

    /**
     * 指定动画方式隐藏动作提示图片
     *
     * @param duration 动画渐变时长
     */
    public void hidePromptImageWithAnimation(final int duration) {
        LogUtil.debug(TAG, "[hideDetectActionPromptImageWithAnimation] start ... --duration: "
                + duration);
        // The blur backing goes at once; the image fades only if it is still visible, and the
        // final INVISIBLE state for image, message and backing comes from hidePromptImage when the
        // fade ends.
        if (promptImage != null) {
            blurMaskLayout.setVisibility(View.INVISIBLE);
            AnimationHelper.resetView(promptImage);
            promptImage.clearAnimation();
            promptMsg.clearAnimation();

            if (isPromptImageVisible()) {
                AnimationHelper
                        .animateAlpha(promptImage, 1f, 0f, duration, new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(final Animation animation) {}

                            @Override
                            public void onAnimationRepeat(final Animation animation) {}

                            @Override
                            public void onAnimationEnd(final Animation animation) {
                                hidePromptImage();
                            }
                        });
            }
        }
        // Both pending tasks are cancelled whether or not anything was showing, so this call also
        // aborts an action prompt still waiting in its 5 s delay or retry loop.
        cancelDetectActionRunnable();
        cancelPromptImageRunnable();

        LogUtil.debug(TAG, "[hideDetectActionPromptImageWithAnimation] ... end");
    }

    /**
     * 根据实际屏幕大小调整等待的高度、比例
     */
    private void adjustWaitingLayout(int screenHeight) {
        // The image and scan frame have margin, height and width scaled by screenHeight / 1334,
        // while the scan line and mask have only their height scaled and keep their widths; all
        // are scaled in place.
        RelativeLayout.LayoutParams waitParams =
                (RelativeLayout.LayoutParams) waitingImage.getLayoutParams();
        waitParams.topMargin = waitParams.topMargin * screenHeight / 1334;
        waitParams.height = waitParams.height * screenHeight / 1334;
        waitParams.width = waitParams.width * screenHeight / 1334;
        waitingImage.setLayoutParams(waitParams);

        RelativeLayout.LayoutParams scanParams =
                (RelativeLayout.LayoutParams) waitingScanLayout.getLayoutParams();
        scanParams.topMargin = scanParams.topMargin * screenHeight / 1334;
        scanParams.height = scanParams.height * screenHeight / 1334;
        scanParams.width = scanParams.width * screenHeight / 1334;
        waitingScanLayout.setLayoutParams(scanParams);

        RelativeLayout.LayoutParams scanLineParams =
                (RelativeLayout.LayoutParams) waitingScanLine.getLayoutParams();
        scanLineParams.height = scanLineParams.height * screenHeight / 1334;
        waitingScanLine.setLayoutParams(scanLineParams);

        RelativeLayout.LayoutParams maskParams =
                (RelativeLayout.LayoutParams) waitingScanMask.getLayoutParams();
        maskParams.height = maskParams.height * screenHeight / 1334;
        waitingScanMask.setLayoutParams(maskParams);

        // Text height and size come from fixed reference values 50 and 40 rather than the current
        // params, so unlike the others they do not compound: on a 1920 px screen the height
        // becomes 71 and the size 57 px after integer division.
        RelativeLayout.LayoutParams textParams =
                (RelativeLayout.LayoutParams) waitingText.getLayoutParams();
        // 初始高度为 50 ，字体为 长宽为高的4/5, 故字体为 40
        textParams.height = 50 * screenHeight / 1334;
        waitingText.setLayoutParams(textParams);
        waitingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * screenHeight / 1334);
    }

    private boolean isWaitingVisible() {
        return waitingLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * 动画显示等待view
     */
    private void showWaitingViewWithAnimation() {
        LogUtil.debug(TAG, "[showDetectActionWaitingViewWithAnimation] start ...");
        // Returns early while the layer is already visible, so repeated calls do not restart the
        // scan; otherwise the prompt text and image are cleared before the layer comes up.
        if (isWaitingVisible()) {
            LogUtil.debug(TAG, "... waitingLayout already visible");
            return;
        }
        hidePromptText();
        // 隐藏动作提示图片
        hidePromptImageWithAnimation(100);
        // The layer is brought up with a 50 ms AnimationHelper duration, and the same
        // scanLineAnimation instance drives both line and mask; each is cleared before restarting
        // so they begin together.
        AnimationHelper.setDuration(waitingLayout, 50);
        waitingScanLine.clearAnimation();
        waitingScanMask.clearAnimation();
        waitingScanLine.startAnimation(scanLineAnimation);
        waitingScanMask.startAnimation(scanLineAnimation);
        LogUtil.debug(TAG, "[showDetectActionWaitingViewWithAnimation] ... end");
    }

    /**
     * 动画显示扫描框
     */
    public void showWaitingView(boolean isDarkTheme) {
        LogUtil.debug(TAG, "[showDetectActionWaitingView] start ... --isDarkTheme: "
                + isDarkTheme);
        // Existing scan animations are cleared before recolouring; then the dark or light colour
        // set is applied to the background, icon, text, scan line and scan mask.
        waitingScanLine.clearAnimation();
        waitingScanMask.clearAnimation();

        if (isDarkTheme) {
            waitingLayout.setBackgroundColor(0xff2c2c2c);
            waitingImage.setImageResource(R.drawable.face_waiting);
            waitingText.setTextColor(0xffcfcfcf);
            waitingScanLine.setBackgroundColor(Color.WHITE);
            waitingScanMask.setBackgroundColor(0xbb2c2c2c);
        } else {
            waitingLayout.setBackgroundColor(0xffdfdfdf);
            waitingImage.setImageResource(R.drawable.face_waiting_gray);
            waitingText.setTextColor(0xff5f5f5f);
            waitingScanLine.setBackgroundColor(0xffb5b5b5);
            waitingScanMask.setBackgroundColor(0xbbdfdfdf);
        }

        // The mask is made visible here, before showWaitingViewWithAnimation, which returns early
        // if the layer is already up.
        waitingScanMask.setVisibility(View.VISIBLE);
        showWaitingViewWithAnimation();

        LogUtil.debug(TAG, "[showDetectActionWaitingView] ... end");
    }

    /**
     * 隐藏扫描等待框
     */
    public void hideWaitingView() {
        LogUtil.debug(TAG, "[hideDetectActionWaitingView] start ...");
        // Only the layer's visibility changes; the scan animations stay attached to their views
        // until showWaitingView or destroyWidget clears them.
        waitingLayout.setVisibility(View.INVISIBLE);
        LogUtil.debug(TAG, "[hideDetectActionWaitingView] ... end");
    }

    /**
     * 动作检测提示层是否显示
     *
     * @return true从显示 flase 不显示
     */
    private boolean isWidgetVisible() {
        return detectActionLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * 取消动作效果展示
     */
    private void cancelDetectActionRunnable() {
        LogUtil.debug(TAG, "[destroyDetectActionAnimationRunable] start ...");
        try {
            // The field is nulled after removal so later calls skip the handler; any error here is
            // logged rather than thrown, since hide and destroy paths call this.
            if (detectActionRunnable != null) {
                handler.removeCallbacks(detectActionRunnable);
                detectActionRunnable = null;
            }
        } catch (Throwable e) {
            LogUtil.error(TAG, e);
        }
        LogUtil.debug(TAG, "[destroyDetectActionAnimationRunable] ... end");
    }

    /**
     * 取消动作提示展示
     */
    private void cancelPromptImageRunnable() {
        LogUtil.debug(TAG, "[destroyDetectActionPromptImageRunable] start ...");
        try {
            // Same pattern as cancelDetectActionRunnable, for the task that fades the prompt
            // image.
            if (promptImageHideRunnable != null) {
                handler.removeCallbacks(promptImageHideRunnable);
                promptImageHideRunnable = null;
            }
        } catch (Throwable e) {
            LogUtil.error(TAG, e);
        }
        LogUtil.debug(TAG, "[destroyDetectActionPromptImageRunable] ... end");
    }

    /**
     * 开始动作检测
     *
     * @param type 动作类型
     */
    public void startDetectAction(final DetectType type) {
        // Does nothing while the widget is hidden; otherwise it resets the indicators for the new
        // type, shows the action's prompt text from ActionResources, and drops any earlier pending
        // image task before scheduling a new one.
        LogUtil.debug(TAG, "[startDetectAction] start ... --type: " + type);
        if (!isWidgetVisible()) {
            return;
        }

        resetMaskViewGuideIndicator(type);
        final String actionPrompt = ActionResources.getPromptText(layout, type);
        showPromptText(actionPrompt);
        final int imageResId = ActionResources.getImageResId(type);
        cancelDetectActionRunnable();

        // An image id of 0 or less means no image for this type, and any image still showing is
        // hidden at once. Otherwise the image is first tried 5000 ms later; if a tip is up, or a
        // tip or image faded less than 1000 ms ago, the task re-posts itself every 500 ms, e.g. a
        // tip fading at 5200 ms pushes the show to the 6500 ms retry.
        if (imageResId > 0) {
            detectActionRunnable = new Runnable() {
                @Override
                public void run() {
                    if (isTipVisible() || System.currentTimeMillis() - lastTipTime < 1000
                            || System.currentTimeMillis() - lastPromptImageTime < 1000) {
                        handler.postDelayed(detectActionRunnable, 500);
                    } else {
                        // Before showing, the region frame is dropped, the image and message fade
                        // in, and the hide is scheduled through showDetectActionPromptImage with a
                        // 100 ms delay.
                        hideNotInRegionGuide();
                        showPromptImageWithAnimation();
                        showDetectActionPromptImage(imageResId, 100);
                    }
                }
            };
            handler.postDelayed(detectActionRunnable, 5000);
        } else {
            hidePromptImage();
        }
        LogUtil.debug(TAG, "[startDetectAction] ... end");
    }
}
