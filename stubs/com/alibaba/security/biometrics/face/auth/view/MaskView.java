// Stand-in for the Alibaba face-liveness SDK's preview mask: a dim screen with a round window for
// the face, and guide marks around it for the asked head movement.
package com.alibaba.security.biometrics.face.auth.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class MaskView extends View {

    public interface AnimFinishListener {
        void onFinish();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int circleCenterY = -1;
    private int circleDiameter;
    private int screenWidth, screenHeight;
    private int downGuide, leftGuide, rightGuide;
    private float scale = 1F;

    public MaskView(Context context) {
        super(context);
    }

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCircleCenterY(int y) {
        circleCenterY = y;
    }

    public void setCircleDiameter(int diameter) {
        circleDiameter = diameter;
    }

    public void setScreenWidth(int width) {
        screenWidth = width;
    }

    public void setScreenHeight(int height) {
        screenHeight = height;
    }

    public void setDownGuideIndicator(int range) {
        downGuide = range;
    }

    public void setLeftGuideIndicator(int range) {
        leftGuide = range;
    }

    public void setRightGuideIndicator(int range) {
        rightGuide = range;
    }

    public void reset() {
        downGuide = leftGuide = rightGuide = 0;
        scale = 1F;
    }

    public void startScaleAnimation(float from, float to, long duration, final AnimFinishListener listener) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scale = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = screenWidth > 0 ? screenWidth : getWidth();
        int h = screenHeight > 0 ? screenHeight : getHeight();
        float r = (circleDiameter > 0 ? circleDiameter : Math.min(w, h) * 2 / 3) * scale / 2F;
        float cy = circleCenterY >= 0 ? circleCenterY : h / 2F;
        Path mask = new Path();
        mask.setFillType(Path.FillType.EVEN_ODD);
        mask.addRect(0, 0, w, h, Path.Direction.CW);
        mask.addCircle(w / 2F, cy, r, Path.Direction.CW);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xCC000000);
        canvas.drawPath(mask, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8F);
        paint.setColor(0xFF4E6AF0);
        if (downGuide > 0) {
            canvas.drawArc(w / 2F - r, cy - r, w / 2F + r, cy + r, 90 - downGuide, 2 * downGuide, false, paint);
        }
        if (leftGuide > 0) {
            canvas.drawArc(w / 2F - r, cy - r, w / 2F + r, cy + r, 180 - leftGuide, 2 * leftGuide, false, paint);
        }
        if (rightGuide > 0) {
            canvas.drawArc(w / 2F - r, cy - r, w / 2F + r, cy + r, -rightGuide, 2 * rightGuide, false, paint);
        }
    }
}
