/*
 * Draws three layers of gradient-coloured wave lines that scroll sideways while a background
 * thread ticks. start launches a worker that posts message 1 to a Handler every 50 ms. The Handler
 * invalidates the view on the UI thread, and the worker then advances progress1 by 1 and progress3
 * by 3, both modulo waveAmount*20. onDraw turns these counters into a horizontal offset and passes
 * each layer to drawWave. drawWave chains waveAmount*2 quadratic segments whose control points
 * alternate below and above the vertical centre, and each segment reuses a cached Wave with its
 * own Path and Paint.
 */
package com.milavan.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

import com.milavan.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Functional Description 波浪水纹
 */

public class SiriView extends View {

    private List<Wave> waves1 = new ArrayList<>();
    private List<Wave> waves2 = new ArrayList<>();
    private List<Wave> waves3 = new ArrayList<>();
    private volatile boolean run;
    private float waveHeight;
    private float waveWidth;
    /**
     * This must be positive. onDraw divides by it and the worker takes a modulo by waveAmount*20,
     * so a value of 0 throws ArithmeticException.
     */
    private int waveAmount;//几个自然波
    private volatile int progress1;
    private volatile int progress3;

    public SiriView(Context context) {
        super(context);
        init(context, null);
    }

    public SiriView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SiriView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.voice_wave);
            waveAmount = typedArray.getInt(R.styleable.voice_wave_waveAmount, 4);
            waveHeight = typedArray.getFloat(R.styleable.voice_wave_waveHeightRate, 0.5f);
            waveWidth = typedArray.getDimension(R.styleable.voice_wave_waveLineWidth, 4.0f);
            typedArray.recycle();
        } else {
            waveAmount = 4;
            waveHeight = 0.5f;
            waveWidth = 4.0f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (run) {
            // Each layer spans twice the canvas width and starts one span to the left, so shifting
            // it right by up to a full span leaves no gap. For example, a width of 540 and
            // waveAmount 4 give a span of 1080 and a segment width CW of 270, and the third
            // layer's segments are 405 wide.
            int screenWidth = canvas.getWidth() * 2;
            float CW = screenWidth / waveAmount;
            float CW1 = CW;
            float CW3 = CW + (CW * 0.5f);
            drawWave(canvas, CW1 * waveAmount, CW, waves1, progress1, 0, 0, 80);
            // This layer is shifted left by one segment, so its segment i covers the same ground
            // as the first layer's segment i-1 but bulges the other way, making a mirror image.
            drawWave(canvas, CW1 * waveAmount, CW, waves2, progress1, 1.0f, 0, 80);
            // The third layer has wider segments, sits 10px lower, is more opaque and moves three
            // times as fast.
            drawWave(canvas, CW3 * waveAmount, CW3, waves3, progress3, 0, 10, 170);
        }
    }

    //左起点颜色
    @ColorInt
    int colorStart = 0xFF66FF00;
    //中间颜色
    @ColorInt
    int colorCenter = 0xFF34B37E;
    //右终点颜色
    @ColorInt
    int colorEnd = 0xFF0166FF;

    private void drawWave(Canvas canvas, float screenWidth, float CW, List<Wave> waves, int progress, float oriX, float oriY, int alpha) {
        // Segments are created lazily and cached by index. Raising waveAmount adds new ones and
        // lowering it leaves the extras unused. A stroke width set by setWaveWidth reaches only
        // segments created after the call.
        for (int i = 0; i < waveAmount * 2; i++) {
            Wave wave = null;
            if (i >= waves.size()) {
                wave = new Wave(waveWidth);
                waves.add(wave);
            } else {
                wave = waves.get(i);
            }

            //点A的X坐标
            float AX = -screenWidth + CW * i - CW * oriX;
            //固定点B的X坐标
            float BX = -screenWidth + (i + 0.5f) * CW - CW * oriX;
            //点C的X坐标
            float CX = -screenWidth + (i + 1.0f) * CW - CW * oriX;

            //颜色change
            int c1 = colorStart;
            int c2 = colorCenter;
            // The colour pairs cycle every four segments so that each segment starts with the
            // colour the one before it ended on: end to center, center to start, start to center,
            // center to end.
            switch (i % 4) {
                case 0:
                    c1 = colorEnd;
                    c2 = colorCenter;
                    break;
                case 1:
                    c1 = colorCenter;
                    c2 = colorStart;
                    break;
                case 2:
                    break;
                case 3:
                    c1 = colorCenter;
                    c2 = colorEnd;
                    break;
            }
            //点B的变化，次数是偶数时下移 奇数时上移
            float BY = i % 2 == 0 ? canvas.getHeight() / 2 + (canvas.getHeight() / 2) * waveHeight : canvas.getHeight() / 2 - (canvas.getHeight() / 2) * waveHeight;

            // progress/(waveAmount*20) is the fraction of the span to shift by. For example,
            // progress1 at 40 out of 80 moves the first two layers right by 540 of 1080.
            wave.onDraw(canvas, AX + screenWidth * progress / (waveAmount * 20), canvas.getHeight() / 2 + oriY, BX + screenWidth * progress / (waveAmount * 20), BY + oriY, CX + screenWidth * progress / (waveAmount * 20), canvas.getHeight() / 2 + oriY, c1, c2, alpha);
        }
    }

    /**
     * The Handler is created with no Looper, so it runs on the thread that built the view, and the
     * worker can trigger invalidate there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                invalidate();
            }

        }
    };

    private volatile Thread thread;

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                while (run) {
                    handler.sendEmptyMessage(1);
                    Thread.sleep(50);
                    // If stop and then start ran during the sleep, run is true again but a newer
                    // thread now owns the animation. This thread exits so the counters are not
                    // advanced twice per tick.
                    if (thread != Thread.currentThread()) {
                        break;
                    }
                    progress1++;
                    progress1 = progress1 % (waveAmount * 20);

                    progress3 += 3;
                    progress3 = progress3 % (waveAmount * 20);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 停止动画
     */
    public void stop() {
        run = false;
    }

    /**
     * 开启动画
     */
    public void start() {
        if (run) {
            return;
        }
        // 先置位，避免线程在置位前检查到 run 为 false 而立即退出
        run = true;
        thread = new Thread(runnable);
        thread.start();
    }

    /**
     * 设置振幅占View的高度的比率
     */
    public void setWaveHeight(float waveHeight) {
        this.waveHeight = waveHeight;
    }

    /**
     * 返回当前的振幅占View的高度的比率
     */
    public float getWaveHeight() {
        return waveHeight;
    }

    /**
     * 设置每个声波的宽度
     */
    public void setWaveWidth(float dp) {
        this.waveWidth = dp;
    }

    /**
     * 返回声波的宽度
     */
    public float getWaveWidth() {
        return waveWidth;
    }

    /**
     * 获取增益个数
     */
    public int getWaveAmount() {
        return waveAmount;
    }

    /**
     * 设置增益个数
     */
    public void setWaveAmount(int waveAmount) {
        this.waveAmount = waveAmount;
    }

    static class Wave {
        Paint paint = new Paint();
        LinearGradient gradient;
        private Path path;

        public Wave(float width) {
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            path = new Path();
            paint.setStrokeWidth(width);

        }

        public void onDraw(Canvas canvas, float AX, float AY, float BX, float BY, float CX, float CY, @ColorInt int c1, @ColorInt int c2, int alpha) {

            //重新打开新的波纹路径
            path.reset();
            path.moveTo(AX, AY);
            path.quadTo(BX, BY, CX, CY);

            //创建渐变色
            gradient = new LinearGradient(AX, AY, CX, CY, c1, c2, Shader.TileMode.MIRROR);
            paint.setShader(gradient);
            paint.setAlpha(alpha);

            canvas.drawPath(path, paint);
            paint.setShader(null);
        }
    }
}
