package com.milavan.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The frame drawn over the camera preview: where to hold the code. */
public class Viewfinder extends View {

    private final Paint paint = new Paint();

    public Viewfinder(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        int side = Math.min(w, h) * 2 / 3;
        canvas.drawRect((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2, paint);
    }
}
