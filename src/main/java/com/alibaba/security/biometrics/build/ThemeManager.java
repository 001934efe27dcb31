package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 检测页主题：按名字取图片和颜色资源用到部件上；没有该资源的名字保持布局原样
 */
public class ThemeManager {
    public static final String closeIconStyle = "face_top_close";
    public static final String backButtonStyle = "face_nav_back";
    public static final String navButtonStyle = "face_nav_button";
    public static final String BACK_ICON = "face_result_back";
    public static final String PROMPT_STYLE = "face_prompt_text";
    public static final String TIPS_STYLE = "face_tips_text";
    public static final String TEXT_STYLE = "face_result_text";
    public static final String BUTTON_STYLE = "face_button_text";

    private static final ThemeManager INSTANCE = new ThemeManager();

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public void applyBackground(View view, String name) {
        int id = resource(view, name, "drawable");
        if (id != 0) {
            view.setBackgroundResource(id);
        }
    }

    public void applyStyle(View view, String name) {
        applyBackground(view, name);
    }

    public void applyImage(ImageView view, String name) {
        int id = resource(view, name, "drawable");
        if (id != 0) {
            view.setImageResource(id);
        }
    }

    public void applyTextStyle(TextView view, String name) {
        applyText(view, name);
    }

    public void applyText(TextView view, String name) {
        int id = resource(view, name, "color");
        if (id != 0) {
            view.setTextColor(view.getResources().getColor(id));
        }
    }

    private static int resource(View view, String name, String type) {
        if (view == null || name == null) {
            return 0;
        }
        Context context = view.getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
