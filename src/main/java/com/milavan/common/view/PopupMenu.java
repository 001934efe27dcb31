/*
 * Drop-down popup of three labelled rows, shown under a view of the host activity found by id. A
 * tap on a row reports that row's enum value and 1-based index to the OnItemClickListener, if one
 * is set, and then closes the popup.
 */
package com.milavan.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milavan.common.R;

public class PopupMenu extends PopupWindow implements View.OnClickListener {

    /**
     * Names the three rows; ITEMn matches index n in OnItemClickListener.
     */
    public static enum MENUITEM {

        ITEM1, ITEM2, ITEM3
    }

    private Activity activity;
    private View v_item1;
    private View v_item2;
    private View v_item3;
    private View popView;
    private OnItemClickListener onItemClickListener;
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;

    public PopupMenu(Activity activity, String item1, String item2, String item3) {
        super(activity);
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.popView = inflater.inflate(R.layout.popup_menu, null);
        this.setContentView(this.popView);
        // Fixed width of 120 dp, converted to pixels for the current density.
        this.setWidth(this.dip2px(activity, 120));
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // A transparent ColorDrawable (color 0) serves as the popup background, alongside the
        // outside-touch setting above.
        this.setBackgroundDrawable(new ColorDrawable(0));
        v_item1 = popView.findViewById(R.id.ly_item1);
        v_item2 = popView.findViewById(R.id.ly_item2);
        v_item3 = popView.findViewById(R.id.ly_item3);
        //依据文字内容设置是否显示item
        if (TextUtils.isEmpty(item3)) {
            v_item3.setVisibility(View.GONE);
        }
        textView1 = (TextView) popView.findViewById(R.id.textview_1);
        textView1.setText(item1);
        textView2 = (TextView) popView.findViewById(R.id.textview_2);
        textView2.setText(item2);
        textView3 = (TextView) popView.findViewById(R.id.textview_3);
        textView3.setText(item3);
        v_item1.setOnClickListener(this);
        v_item2.setOnClickListener(this);
        v_item3.setOnClickListener(this);
    }

    // 显示在指定id的控件下方，向上偏移8dp
    public void showLocation(int id) {
        // The popup opens under the found view, raised 8 dp so it overlaps that view slightly.
        this.showAsDropDown(activity.findViewById(id), dip2px(activity, 0f), dip2px(activity, -8f));
    }

    @Override
    public void onClick(View view) {
        // A view other than the three rows reports a null item and index 0.
        MENUITEM menuItem = null;
        int index = 0;
        if (view == v_item1) {
            menuItem = MENUITEM.ITEM1;
            index = 1;

        } else if (view == v_item2) {
            menuItem = MENUITEM.ITEM2;
            index = 2;

        } else if (view == v_item3) {
            menuItem = MENUITEM.ITEM3;
            index = 3;

        }
        if (onItemClickListener != null) {
            onItemClickListener.onClick(menuItem, index);
        }
        // Dismissed after every tap, with or without a listener.
        this.dismiss();
    }

    public interface OnItemClickListener {
        public void onClick(MENUITEM item, int index);
    }

    public int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive values: 120 dp at density 2.0 gives 240.5, cast to 240. The
        // cast truncates toward zero, so -8 dp at density 3.0 gives -23.5, cast to -23.
        return (int) (dipValue * scale + 0.5f);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
