/*
 * Reads one theme attribute from a Context as a color, a boolean or a Drawable. Each method wraps
 * the id in a one-element array, resolves it with obtainStyledAttributes, reads index 0 with a
 * fallback, and recycles the TypedArray before returning.
 */
package com.milavan.common.picture.tools;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public class AttrsUtils {

    /**
     * 通过一个int型的attr获取指定的颜色
     *
     * @param context context
     * @param attr    attr
     * @return attr中对应的颜色
     */
    public static int getTypeValueColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        int[] attribute = new int[]{attr};
        // Resolved through the context's theme; the style id passed is read from a freshly created
        // TypedValue.
        TypedArray a = context.obtainStyledAttributes(value.resourceId, attribute);
        // Yields -1 when the attribute has no color value.
        int color = a.getColor(0, -1);
        // Recycling hands the array back, so its values must be read before this point.
        a.recycle();
        return color;
    }

    /**
     * 通过一个int型的attr获取指定的布尔值
     *
     * @param context context
     * @param attr    attr
     * @return attr中对应的布尔值
     */
    public static boolean getTypeValueBoolean(Context context, int attr) {
        TypedValue value = new TypedValue();
        int[] attribute = new int[]{attr};
        TypedArray a = context.obtainStyledAttributes(value.resourceId, attribute);
        boolean showDirIndicate = a.getBoolean(0, false);
        a.recycle();
        return showDirIndicate;
    }

    /**
     * 通过一个int型的attr获取展示popWindow的指定的背景图片
     *
     * @param context context
     * @param attr    attr
     * @return 背景图片的Drawable
     */
    public static Drawable getTypeValuePopWindowImg(Context context, int attr) {
        TypedValue value = new TypedValue();
        int[] attribute = new int[]{attr};
        TypedArray a = context.obtainStyledAttributes(value.resourceId, attribute);
        Drawable drawable = a.getDrawable(0);
        a.recycle();
        return drawable;
    }
}
