package com.alibaba.security.biometrics.build;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 部件的渐显渐隐动画；setDuration 记下 view 的展示时长，getDuration 取回
 */
public class AnimationHelper {
    private static final Map<View, Integer> DURATIONS = new WeakHashMap<View, Integer>();

    public static void animateAlpha(View view, float from, float to, int duration, Animation.AnimationListener listener) {
        view.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    /** 渐显 view，并记下它的展示时长 */
    public static void setDuration(View view, int duration) {
        synchronized (DURATIONS) {
            DURATIONS.put(view, duration);
        }
        animateAlpha(view, 0F, 1F, duration, null);
    }

    public static int getDuration(View view) {
        synchronized (DURATIONS) {
            Integer duration = DURATIONS.get(view);
            return duration == null ? 0 : duration;
        }
    }

    public static void resetView(View view) {
        view.clearAnimation();
        view.setAlpha(1F);
    }

    public static void startAnimation(View view, int duration, Animation.AnimationListener listener) {
        animateAlpha(view, 0F, 1F, duration, listener);
    }
}
