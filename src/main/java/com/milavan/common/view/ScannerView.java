/*
 * Draws a white corner-bracket frame inside the view's padding, with a scan line that slides down
 * through it. Each onDraw pass draws the corners, moves the line one step and, while isHide is
 * false, asks for the next pass 10 ms later, so the draw loop drives the animation with no
 * separate timer. The line bitmap and its step size are worked out on the first draw, from the
 * size at that moment, and are reused on every later pass.
 */
package com.milavan.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.milavan.base.uitl.DpUtil;
import com.milavan.common.R;

/**
 * @Desc 自定义扫描框
 */
public class ScannerView extends View {

    private Paint conner;//边框的画笔
    private int lineY;//动态线条的y
    private Bitmap line;//动态线条
    private int lineSpace;//线条移动每次移动的距离
    private boolean isHide;//暂停扫描动画

    public ScannerView(Context context) {
        super(context);
        init(null, 0);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ScannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {

    }

    /**
     * Corners are drawn inset by the padding, within width and height that exclude padding.
     * Each corner is two bars, 16dp long and 2dp thick.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int pLeft = getPaddingLeft();
        int pTop = getPaddingTop();
        int pRight = getPaddingRight();
        int pBtm = getPaddingBottom();
        int width = getWidth() - pLeft - pRight;
        int height = getHeight() - pTop - pBtm;
        //初始化画笔
        if (conner == null) {
            conner = new Paint(Paint.ANTI_ALIAS_FLAG);
            conner.setColor(Color.parseColor("#ffffff"));
        }
        //绘制边角
        canvas.save();
        canvas.translate(pLeft, pTop);
        //左上角
        canvas.drawRect(0, 0, DpUtil.dp2Px(16), DpUtil.dp2Px(2), conner);
        canvas.drawRect(0, 0, DpUtil.dp2Px(2), DpUtil.dp2Px(16), conner);
        //右上角
        canvas.drawRect(width - DpUtil.dp2Px(16), 0, width, DpUtil.dp2Px(2), conner);
        canvas.drawRect(width - DpUtil.dp2Px(2), 0, width, DpUtil.dp2Px(16), conner);
        //左下角
        canvas.drawRect(0, height - DpUtil.dp2Px(2), DpUtil.dp2Px(16), height, conner);
        canvas.drawRect(0, height - DpUtil.dp2Px(16), DpUtil.dp2Px(2), height, conner);
        //右下角
        canvas.drawRect(width - DpUtil.dp2Px(16), height - DpUtil.dp2Px(2), width, height, conner);
        canvas.drawRect(width - DpUtil.dp2Px(2), height - DpUtil.dp2Px(16), width, height, conner);
        canvas.restore();

        //绘制移动的线条
        if (line == null) {
            // This is built only once. The bitmap is stretched to the inner width minus 52dp and
            // to 3dp tall, so a later resize keeps the first scale and step.
            line = ((BitmapDrawable) getResources().getDrawable(R.mipmap.wet_scanner_line)).getBitmap();
            int w = line.getWidth();
            int h = line.getHeight();
            int scanW = width - DpUtil.dp2Px(52);
            int scanH = DpUtil.dp2Px(3);
            //放大线条
            Matrix matrix = new Matrix();
            matrix.postScale(((float) scanW) / w, ((float) scanH) / h);
            line = Bitmap.createBitmap(line, 0, 0, w, h, matrix, true);

            lineY = DpUtil.dp2Px(8);
            // The step is integer-divided so the line takes about 200 frames to cross the track.
            // For example, 600px of inner height minus 16dp gives a step of 3px, but anything
            // under 200px gives a step of 0 and the line never moves.
            lineSpace = (height - DpUtil.dp2Px(16)) / 200;
        }
        // Once the line reaches 8dp above the bottom, it jumps back to 8dp from the top instead of
        // moving on.
        if (lineY < height - DpUtil.dp2Px(8)) {
            lineY += lineSpace;
        } else {
            lineY = DpUtil.dp2Px(8);
        }
        // This is drawn after restore, so 26dp and lineY are measured from the view's edge, not
        // from the padding. With zero padding, the 52dp taken off the width leaves 26dp on each
        // side.
        canvas.drawBitmap(line, DpUtil.dp2Px(26), lineY, conner);
        //重绘
        if (!isHide) {
            // Only the strip holding the line is invalidated for each 10 ms redraw.
            postInvalidateDelayed(10, DpUtil.dp2Px(26), lineY, DpUtil.dp2Px(26) + line.getWidth(), lineY + line.getHeight());
        }
    }

}
