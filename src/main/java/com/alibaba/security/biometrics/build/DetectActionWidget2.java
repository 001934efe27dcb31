/*
 * Shows the pre-liveness guide screen: it cycles an animated icon and caption through each
 * configured detection action, and runs a countdown on the confirm button that presses the button
 * when it reaches zero. showGuideWidgetWithUsername drives a show: it sets the subtitle, makes the
 * layout visible, builds the icon and caption arrays from the liveness config, then starts the
 * icon loop and the countdown. The loop and the countdown run as delayed posts on Android Handlers
 * and go on until destroyWidget cancels the countdown and stops the loop; hideWidget also calls
 * destroyWidget. initWidget must run first, since the other methods use the views it looks up.
 */
package com.alibaba.security.biometrics.build;

import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.security.biometrics.face.auth.view.FaceLivenessLayout;
import com.alibaba.security.biometrics.facelivenesssdk.R;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;
import com.alibaba.security.biometrics.util.LogUtil;

import java.util.List;

public class DetectActionWidget2
        extends BaseWidget {
    private NavButtonListener listener;
    /**
     * Starts true and stopNavAnimation sets it to false. showGuideWidgetWithUsername sets it back
     * to true, so the icon loop advances again on a later show.
     */
    private boolean animating = true;
    private RelativeLayout guideLayout;
    private ImageView guideIcon;
    private TextView guideIconText;
    private Button navButton;
    private TextView guideText;
    private TextView copyrightText;
    /**
     * navTexts and navIcons are filled in parallel from the configured detect types, so index i of
     * each holds the caption and the icon resource of the same action. navIndex is the action
     * being shown. maxNavIndex is the last valid index, or -1 for an empty list.
     */
    private String[] navTexts;
    private int[] navIcons;
    private int navIndex;
    private int maxNavIndex;
    /**
     * countdownSeconds is the live value shown on the button; countdownStart is the value each new
     * countdown resets it to.
     */
    private int countdownSeconds = 10;
    private int countdownStart = 10;
    private TextView guideSubText;
    private Button backButton;
    /**
     * The handler is created with the widget, so countdown ticks run on the thread that built it.
     * Keeping this one instance lets cancelFaceNavButtonTimer remove the pending tick.
     */
    private final Handler handler = new Handler();
    private Runnable countdownTask;

    public DetectActionWidget2(FaceLivenessLayout layout, WindowManager windowManager, NavButtonListener listener) {
        super(layout, windowManager);
        this.listener = listener;
    }

    /**
     * Looks up every view this widget uses and wires the confirm button to listener.onConfirm; the
     * countdown's automatic press goes through the same click listener. The button first shows the
     * current countdownSeconds, which is 10 unless setCountdownSeconds was called earlier.
     */
    public void initWidget() {
        LogUtil.debug("DetectActionWidget", "[initWidget] start ...");
        this.guideLayout = ViewFinder.findView(this.layout, R.id.abfl_widget_guide, RelativeLayout.class);
        this.guideIcon = ViewFinder.findView(this.layout, R.id.abfl_widget_guide_icon, ImageView.class);
        this.guideIconText = ViewFinder.findView(this.layout, R.id.abfl_widget_guide_icon_text, TextView.class);
        this.guideIconText.getPaint().setFakeBoldText(true);
        this.guideText = ViewFinder.findView(this.layout, R.id.abfl_widget_guide_text, TextView.class);
        this.guideText.getPaint().setFakeBoldText(true);
        this.guideSubText = ViewFinder.findView(this.layout, R.id.abfl_widget_guide_subtext, TextView.class);
        this.navButton = ViewFinder.findView(this.layout, R.id.abfl_widget_guide_btn, Button.class);
        this.navButton.setText("点击验证 (" + this.countdownSeconds + ")");
        this.backButton = ViewFinder.findView(this.layout, R.id.abfl_widget_guide_back_btn, Button.class);
        this.copyrightText = ViewFinder.findView(this.layout, R.id.abfl_widget_guide_copyright, TextView.class);
        this.navButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DetectActionWidget2.this.listener.onConfirm();
            }
        });
        LogUtil.debug("DetectActionWidget", "[initWidget] ... end");
    }

    public void showWidget() {
        LogUtil.debug("DetectActionWidget", "[showWidget] start ...");
        if (this.guideLayout != null) {
            this.guideLayout.setVisibility(View.VISIBLE);
        }
        LogUtil.debug("DetectActionWidget", "[showWidget] ... end");
    }

    public void hideWidget() {
        LogUtil.debug("DetectActionWidget", "[hideWidget] start ...");
        destroyWidget();
        // GONE, so the guide also gives up its layout space.
        this.guideLayout.setVisibility(View.GONE);
        LogUtil.debug("DetectActionWidget", "[hideWidget] ... end");
    }

    /**
     * Cancels the countdown before the icon loop. Any Throwable is logged rather than thrown, so
     * hideWidget still goes on to hide the layout.
     */
    public void destroyWidget() {
        LogUtil.debug("DetectActionWidget", "[destroyWidget] start ...");
        try {
            cancelFaceNavButtonTimer();
            stopNavAnimation();
        } catch (Throwable throwable) {
            LogUtil.error("DetectActionWidget", throwable);
        }
        LogUtil.debug("DetectActionWidget", "[destroyWidget] ... end");
    }

    /**
     * Scales the guide views from a 750 by 1334 layout: margins, heights and text sizes follow the
     * height ratio, and text widths follow the width ratio. A screen smaller than 750 wide or 1334
     * high keeps its layout values unchanged. Example: on a 1080 by 1920 screen a 100 px top
     * margin becomes 100*1920/1334 = 143 (integer division), and every text block becomes
     * 630*1080/750 = 907 px wide.
     */
    public void fitInActualScreen(Point circleCenter, int circleDiameter) {
        LogUtil.debug("DetectActionWidget", "[fitInActualScreen] start ...");
        Display display = this.windowManager.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        if ((width < 750) || (height < 1334)) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.guideText.getLayoutParams();
        layoutParams.topMargin = (layoutParams.topMargin * height / 1334);
        int textWidth = 630 * width / 750;
        layoutParams.width = textWidth;
        layoutParams.height = (layoutParams.height * height / 1334);
        this.guideText.setLayoutParams(layoutParams);
        // Pixels are the unit getTextSize returns, so the size is scaled rather than
        // reinterpreted.
        this.guideText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.guideText.getTextSize() * height / 1334.0F);
        layoutParams = (RelativeLayout.LayoutParams) this.guideSubText.getLayoutParams();
        layoutParams.topMargin = (layoutParams.topMargin * height / 1334);
        layoutParams.width = textWidth;
        layoutParams.height = (layoutParams.height * height / 1334);
        this.guideSubText.setLayoutParams(layoutParams);
        this.guideSubText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.guideSubText.getTextSize() * height / 1334.0F);
        layoutParams = (RelativeLayout.LayoutParams) this.guideIconText.getLayoutParams();
        layoutParams.topMargin = (layoutParams.topMargin * height / 1334);
        layoutParams.width = textWidth;
        layoutParams.height = (layoutParams.height * height / 1334);
        this.guideIconText.setLayoutParams(layoutParams);
        this.guideIconText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.guideIconText.getTextSize() * height / 1334.0F);
        // Only the heights of the two buttons are scaled; their widths and margins stay as laid
        // out.
        layoutParams = (RelativeLayout.LayoutParams) this.backButton.getLayoutParams();
        layoutParams.height = (layoutParams.height * height / 1334);
        this.backButton.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams) this.navButton.getLayoutParams();
        layoutParams.height = (layoutParams.height * height / 1334);
        this.navButton.setLayoutParams(layoutParams);
        this.navButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.navButton.getTextSize() * height / 1334.0F);
        // The icon is made square at its scaled height and centred vertically on the face circle:
        // with circleCenter.y at 800 and a height of 200, the top margin is 800 - 100 = 700.
        layoutParams = (RelativeLayout.LayoutParams) this.guideIcon.getLayoutParams();
        layoutParams.height = (layoutParams.height * height / 1334);
        layoutParams.width = layoutParams.height;
        layoutParams.topMargin = (circleCenter.y - layoutParams.height / 2);
        this.guideIcon.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams) this.copyrightText.getLayoutParams();
        layoutParams.bottomMargin = (layoutParams.bottomMargin * height / 1334);
        layoutParams.topMargin = (layoutParams.topMargin * height / 1334);
        layoutParams.width = textWidth;
        layoutParams.height = (layoutParams.height * height / 1334);
        this.copyrightText.setLayoutParams(layoutParams);
        this.copyrightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.copyrightText.getTextSize() * height / 1334.0F);
        LogUtil.debug("DetectActionWidget", "[fitInActualScreen] ... end");
    }

    public void applyTheme() {
        LogUtil.debug("DetectActionWidget", "[applyTheme] start ...");
        ThemeManager.getInstance().applyBackground(this.backButton, ThemeManager.backButtonStyle);
        ThemeManager.getInstance().applyStyle(this.navButton, ThemeManager.navButtonStyle);
        LogUtil.debug("DetectActionWidget", "[applyTheme] ... end");
    }

    /**
     * Polls the running icon animation every 300 ms. It returns without rescheduling if the loop
     * was stopped or the icon now has another background. Otherwise it reschedules itself until
     * the last frame is showing, then stops this drawable and shows the next action, wrapping back
     * to the first after maxNavIndex. With three actions the indices go 0, 1, 2, 0 and so on.
     */
    private void loopNavAnimation(final AnimationDrawable animationDrawable) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!DetectActionWidget2.this.animating || DetectActionWidget2.this.guideIcon.getBackground() != animationDrawable) {
                    return;
                }
                if (animationDrawable.getCurrent() != animationDrawable.getFrame(animationDrawable.getNumberOfFrames() - 1)) {
                    DetectActionWidget2.this.loopNavAnimation(animationDrawable);
                } else if (DetectActionWidget2.this.animating) {
                    animationDrawable.stop();
                    DetectActionWidget2.this.navIndex++;
                    if (DetectActionWidget2.this.navIndex <= DetectActionWidget2.this.maxNavIndex) {
                        DetectActionWidget2.this.showNavAnimation();
                    } else {
                        DetectActionWidget2.this.navIndex = 0;
                        DetectActionWidget2.this.showNavAnimation();
                    }
                }
            }
        }, 300L);
    }

    /**
     * Puts the icon and caption for navIndex on screen, fades the caption in, and starts the frame
     * animation and its polling loop. If any step fails, the static icon and an empty caption are
     * shown and no loop is started. Failures include an empty action list, which puts index 0 out
     * of range, and a background that is not an AnimationDrawable.
     */
    private void showNavAnimation() {
        try {
            this.guideIcon.setBackgroundResource(this.navIcons[this.navIndex]);
            this.guideIconText.setText(this.navTexts[this.navIndex]);
            Animation animation = AnimationUtils.loadAnimation(this.layout.getContext(), R.anim.anim_face_step_alpha);
            this.guideIconText.startAnimation(animation);
            AnimationDrawable animationDrawable = (AnimationDrawable) this.guideIcon.getBackground();
            animationDrawable.start();
            loopNavAnimation(animationDrawable);
        } catch (Throwable throwable) {
            this.guideIcon.setBackgroundResource(R.drawable.face_nav_icon);
            this.guideIconText.setText("");
            LogUtil.error("DetectActionWidget", throwable);
        }
    }

    /**
     * Swapping the background also ends any pending loop tick, because the tick compares the
     * icon's background with the drawable it was started for.
     */
    private void stopNavAnimation() {
        this.guideIcon.setBackgroundResource(R.drawable.face_nav_icon);
        this.animating = false;
    }

    /**
     * Rebuilds the caption and icon arrays from the liveness config's detect types and restarts at
     * index 0. Errors are only logged, so showNavAnimation may then meet null or partly filled
     * arrays and fall back to the static icon.
     */
    private void initNavImageViewAnimationFromFaceState() {
        LogUtil.debug("DetectActionWidget", "[initNavImageViewAnimationFromFaceState] start ...");
        try {
            List<LivenessDetector.DetectType> detectTypes = FaceContext.getInstance().getLivenessConfig().getDetectTypes();
            this.navTexts = new String[detectTypes.size()];
            this.navIcons = new int[detectTypes.size()];
            this.navIndex = 0;
            this.maxNavIndex = (detectTypes.size() - 1);
            for (int i = 0; i < detectTypes.size(); i++) {
                LivenessDetector.DetectType detectType = detectTypes.get(i);
                LogUtil.debug("DetectActionWidget", "... detectType: " + detectType.name());
                this.navTexts[i] = ActionResources.getName(this.layout, detectType);
                this.navIcons[i] = ActionResources.getIconRes(detectType);
            }
        } catch (Throwable throwable) {
            LogUtil.error("DetectActionWidget", throwable);
        }
        LogUtil.debug("DetectActionWidget", "[initNavImageViewAnimationFromFaceState] ... end");
    }

    /**
     * Resets the count to countdownStart, then ticks once a second. Each tick decrements the count
     * and updates the label while the count is not negative; at zero or below it presses the
     * button instead of rescheduling. Starting from 10, the label reads 9 down to 0 and the press
     * comes on the tenth tick. Starting from 0, the first tick gives -1, so the label keeps
     * showing 0 and the press comes after one second.
     */
    private void setFaceNavButtonTimer() {
        this.countdownSeconds = this.countdownStart;
        this.navButton.setText("点击验证 (" + this.countdownSeconds + ")");
        this.countdownTask = new Runnable() {
            @Override
            public void run() {
                try {
                    DetectActionWidget2.this.countdownSeconds--;
                    if (DetectActionWidget2.this.countdownSeconds >= 0) {
                        DetectActionWidget2.this.navButton.setText("点击验证 (" + DetectActionWidget2.this.countdownSeconds + ")");
                    }
                    if (DetectActionWidget2.this.countdownSeconds <= 0) {
                        LogUtil.debug("DetectActionWidget", "[setFaceNavButtonTimer] ... currentNavButtonTimer: " + DetectActionWidget2.this.countdownSeconds);
                        DetectActionWidget2.this.navButton.performClick();
                    } else {
                        DetectActionWidget2.this.handler.postDelayed(this, 1000L);
                    }
                } catch (Throwable throwable) {
                    LogUtil.error("DetectActionWidget", throwable);
                }
            }
        };
        this.handler.postDelayed(this.countdownTask, 1000L);
    }

    /**
     * Removes only the tick currently queued for countdownTask. The next show starts a fresh
     * countdown from countdownStart.
     */
    private void cancelFaceNavButtonTimer() {
        if ((this.handler != null) && (this.countdownTask != null)) {
            this.handler.removeCallbacks(this.countdownTask);
        }
    }

    /**
     * The name is HTML-escaped before it goes inside the font markup, so characters such as < or &
     * appear as text; a null name gives the generic sentence. animating is set back to true before
     * the loop starts, because a loop tick exits when it is false. The arrays are built before
     * showNavAnimation indexes them.
     */
    public void showGuideWidgetWithUsername(String username) {
        LogUtil.debug("DetectActionWidget", "[showGuideWidgetWithUsername] start ...");
        ErrorReporter.getInstance().report("10001", null);
        String guideHtml = username != null ? "需 <font color=\"#4E6AF0\">" + TextUtils.htmlEncode(username) + "</font> 本人完成如下动作" : "需您本人完成如下动作";
        if (this.guideSubText != null) {
            this.guideSubText.setText(Html.fromHtml(guideHtml));
        }
        showWidget();
        this.animating = true;
        initNavImageViewAnimationFromFaceState();
        showNavAnimation();
        setFaceNavButtonTimer();
        LogUtil.debug("DetectActionWidget", "[showGuideWidgetWithUsername] ... end");
    }

    /**
     * Only VISIBLE counts, so the GONE state left by hideWidget reports false.
     */
    public boolean isGuideWidgetVisible() {
        boolean visible = this.guideLayout.getVisibility() == View.VISIBLE;
        LogUtil.debug("DetectActionWidget", "[isGuideWidgetVisible] ... --isVisible: " + visible);
        return visible;
    }

    /**
     * Also sets the start value, which takes effect at the next showGuideWidgetWithUsername. A
     * countdown already running reads the same field, so it continues from the new value on its
     * next tick.
     */
    public void setCountdownSeconds(int countdownSeconds) {
        this.countdownSeconds = countdownSeconds;
        this.countdownStart = countdownSeconds;
    }

    /**
     * Receives the confirm event, from either a tap or the countdown reaching zero.
     */
    public static abstract interface NavButtonListener {
        public abstract void onConfirm();
    }
}
