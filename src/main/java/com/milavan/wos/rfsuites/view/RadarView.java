package com.milavan.wos.rfsuites.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The analyser's start button: rings with a sweeping beam while a scan runs.
 */
public class RadarView extends View {

    private static final long FRAME_MS = 30;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint beamPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private volatile boolean scanning;
    private float angle;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (scanning) {
                angle = (angle + 6) % 360;
                invalidate();
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3);
        ringPaint.setColor(Color.rgb(0x1e, 0x88, 0xe5));
        beamPaint.setColor(Color.argb(0x80, 0x1e, 0x88, 0xe5));
        setClickable(true);
    }

    public void start() {
        if (!scanning) {
            scanning = true;
            removeCallbacks(frame);
            post(frame);
        }
    }

    public void stop() {
        scanning = false;
        removeCallbacks(frame);
        invalidate();
    }

    public boolean isScanning() {
        return scanning;
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy) - 4;
        for (int i = 1; i <= 3; i++) {
            canvas.drawCircle(cx, cy, r * i / 3f, ringPaint);
        }
        if (scanning) {
            canvas.drawArc(cx - r, cy - r, cx + r, cy + r, angle, 40, true, beamPaint);
        }
    }
}
