/*
 * Runs the liveness title bar. The close control asks for confirmation in a dialog before it
 * notifies the listener. The sound switch flips a flag, tells the listener and redraws its icon.
 * The flag starts false, and setSoundEnabled lets the caller set it, with the matching icon, from
 * outside. initWidget must run before any method that touches the views.
 */
package com.alibaba.security.biometrics.build;

import android.app.Dialog;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.security.biometrics.face.auth.view.FaceLivenessLayout;
import com.alibaba.security.biometrics.facelivenesssdk.R;
import com.alibaba.security.biometrics.util.LogUtil;

public class TitleBarWidget
        extends BaseWidget {
    private TitleBarListener listener;
    private RelativeLayout titleBar;
    private View closeArea;
    private ImageView closeIcon;
    private View soundSwitchArea;
    private ImageView soundSwitchIcon;
    /**
     * The current sound state. Only the toggle and setSoundEnabled write it, and the toggle passes
     * every change through setSoundEnabled, so the icon is redrawn for each change.
     */
    private boolean soundEnabled;

    public TitleBarWidget(FaceLivenessLayout layout, WindowManager windowManager, TitleBarListener listener) {
        super(layout, windowManager);
        this.listener = listener;
    }

    public void initWidget() {
        LogUtil.debug("TitleBarWidget", "[initWidget] start ...");
        this.titleBar = ViewFinder.findView(this.layout, R.id.abfl_widget_titlebar, RelativeLayout.class);
        this.closeIcon = ViewFinder.findView(this.layout, R.id.abfl_widget_tb_close, ImageView.class);
        this.closeArea = ViewFinder.findView(this.layout, R.id.abfl_widget_tb_close_area, View.class);
        this.soundSwitchIcon = ViewFinder.findView(this.layout, R.id.abfl_widget_tb_sound_switch, ImageView.class);
        this.soundSwitchArea = ViewFinder.findView(this.layout, R.id.abfl_widget_tb_sound_switch_area, View.class);
        // A tap only opens the confirmation dialog; the close happens in the positive button.
        // Errors there are logged and reported instead of thrown, and onClose is skipped when no
        // listener is set. The negative button just dismisses the dialog.
        this.closeArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DialogHelper.Builder(TitleBarWidget.this.layout.getContext()).setMessage("人脸验证即将完成，确认退出？").setCancelable(true, false).setPositiveButton("退出", new DialogHelper.PositiveListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        try {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            if (TitleBarWidget.this.listener != null) {
                                TitleBarWidget.this.listener.onClose();
                            }
                        } catch (Throwable throwable) {
                            LogUtil.error("TitleBarWidget", throwable);
                            ErrorReporter.getInstance().reportError(throwable);
                        }
                    }
                }).setNegativeButton("取消", new DialogHelper.NegativeListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
        // The flag flips first so the listener receives the new state; setSoundEnabled then
        // redraws the icon for that state.
        this.soundSwitchArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TitleBarWidget.this.soundEnabled = (!TitleBarWidget.this.soundEnabled);
                TitleBarWidget.this.listener.onSoundSwitch(TitleBarWidget.this.soundEnabled);
                TitleBarWidget.this.setSoundEnabled(TitleBarWidget.this.soundEnabled);
            }
        });
        LogUtil.debug("TitleBarWidget", "[initWidget] ... end");
    }

    public void showWidget() {
        LogUtil.debug("TitleBarWidget", "[showWidget] start ...");
        this.titleBar.setVisibility(View.VISIBLE);
        LogUtil.debug("TitleBarWidget", "[showWidget] ... end");
    }

    public void hideWidget() {
        LogUtil.debug("TitleBarWidget", "[hideWidget] start ...");
        this.titleBar.setVisibility(View.INVISIBLE);
        LogUtil.debug("TitleBarWidget", "[hideWidget] ... end");
    }

    public void destroyWidget() {
    }

    /**
     * Only the close icon is themed here; the sound icon gets its background in setSoundEnabled.
     */
    public void applyTheme() {
        LogUtil.debug("TitleBarWidget", "[applyTheme] start ...");
        ThemeManager.getInstance().applyBackground(this.closeIcon, ThemeManager.closeIconStyle);
        LogUtil.debug("TitleBarWidget", "[applyTheme] ... end");
    }

    public void hideSoundSwitch() {
        LogUtil.debug("TitleBarWidget", "[hideSoundSwitch] start ...");
        // INVISIBLE: both the icon and its touch area are hidden but keep their space in
        // the bar.
        this.soundSwitchIcon.setVisibility(View.INVISIBLE);
        this.soundSwitchArea.setVisibility(View.INVISIBLE);
        LogUtil.debug("TitleBarWidget", "[hideSoundSwitch] ... end");
    }

    /**
     * Restores both the icon and the touch area that hideSoundSwitch hid.
     */
    public void showSoundSwitch() {
        LogUtil.debug("TitleBarWidget", "[showSoundSwitch] start ...");
        this.soundSwitchIcon.setVisibility(View.VISIBLE);
        this.soundSwitchArea.setVisibility(View.VISIBLE);
        LogUtil.debug("TitleBarWidget", "[showSoundSwitch] ... end");
    }

    /**
     * Picks the named theme background for the on or off state, so calling it with the current
     * value only redraws the icon.
     */
    public void setSoundEnabled(boolean enabled) {
        LogUtil.debug("TitleBarWidget", "[setSoundEnable] start ... --enable: " + enabled);
        this.soundEnabled = enabled;
        if (enabled) {
            ThemeManager.getInstance().applyBackground(this.soundSwitchIcon, "face_top_sound_on");
        } else {
            ThemeManager.getInstance().applyBackground(this.soundSwitchIcon, "face_top_sound_off");
        }
        LogUtil.debug("TitleBarWidget", "[setSoundEnable] ... end");
    }

    /**
     * The bar is not resized to the screen; its layout values are used as given.
     */
    public void fitInActualScreen(Point circleCenter, int circleDiameter) {
    }

    /**
     * Receives the confirmed close and each sound toggle with the new state.
     */
    public static abstract interface TitleBarListener {
        public abstract void onClose();

        public abstract void onSoundSwitch(boolean enabled);
    }
}
