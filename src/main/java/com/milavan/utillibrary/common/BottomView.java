/*
 * Compound button that inflates a layout holding one TextView and styles it from the XML
 * attributes name, ghost and type. The button text, background drawable and text color come from
 * those attributes. Only the XML constructor exists, so the view is meant to be declared in
 * layouts.
 */
package com.milavan.utillibrary.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.utillibrary.R;

/**
 * @desc 底部按钮组件
 */
public class BottomView extends LinearLayout {
    private TextView btn;
    private String[] list;
    
    public BottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Must come first, because btn is used right after reading the attributes.
        init();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BottomView);
        btn.setText(typedArray.getString(R.styleable.BottomView_name));

        //幽灵按钮 ghost=true 使用ghost的样式, 默认false不使用
        boolean isGhost = typedArray.getBoolean(R.styleable.BottomView_ghost, false);

        //primary主要 danger危险 默认primary
        String style = typedArray.getString(R.styleable.BottomView_type) == null ? "primary" : typedArray.getString(R.styleable.BottomView_type);
        // A missing type counts as "primary", and any unknown value falls to the default style.
        // For example, type "danger" with ghost true gives the danger ghost drawable and
        // common_error text.
        switch (style) {
            case "primary":
                btn.setBackground(getResources().getDrawable(isGhost ? R.drawable.common_primary_ghost_btn : R.drawable.common_primary_btn));
                btn.setTextColor(getResources().getColor(isGhost ? R.color.brand_primary : R.color.fill_base));
                break;
            case "danger":
                btn.setBackground(getResources().getDrawable(isGhost ? R.drawable.common_danger_ghost_btn : R.drawable.common_danger_btn));
                btn.setTextColor(getResources().getColor(isGhost ? R.color.common_error : R.color.fill_base));
                break;
            default:
                btn.setBackground(getResources().getDrawable(isGhost ? R.drawable.common_default_ghost_btn : R.drawable.common_default_btn));
                // The default style uses the same text color whether ghost is set or not.
                btn.setTextColor(getResources().getColor(R.color.color_text_base));
        }

        typedArray.recycle();
    }

    private void init(){
        // Attaches to this view, so the inflated layout becomes a child of BottomView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_view_bottom, this, true);
        btn = (TextView) view.findViewById(R.id.confirm);
    }

    public void setList(String[] list) {
        this.list = list;
    }

    public void setName(String name) {
        btn.setText(name);
    }

    /**
     * The listener goes on the inner text view, so taps on padding outside it are ignored.
     */
    public void setBtnClick(View.OnClickListener onClickListener) {
        btn.setOnClickListener(onClickListener);
    }
}
