package com.milavan.pickview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A dialog with date/time wheels for the given type and a confirm button.
 */
public class TimePickerView extends Dialog {

    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Type type;
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private final NumberPicker hour;
    private final NumberPicker minute;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        super(context);
        this.type = type;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout wheels = new LinearLayout(context);
        root.addView(wheels);
        year = wheel(context, wheels, "year", 1900, 2100, type == Type.ALL || type == Type.YEAR_MONTH_DAY || type == Type.YEAR_MONTH);
        month = wheel(context, wheels, "month", 1, 12, type != Type.HOURS_MINS);
        day = wheel(context, wheels, "day", 1, 31, type == Type.ALL || type == Type.YEAR_MONTH_DAY || type == Type.MONTH_DAY_HOUR_MIN);
        hour = wheel(context, wheels, "hour", 0, 23, type == Type.ALL || type == Type.HOURS_MINS || type == Type.MONTH_DAY_HOUR_MIN);
        minute = wheel(context, wheels, "minute", 0, 59, type == Type.ALL || type == Type.HOURS_MINS || type == Type.MONTH_DAY_HOUR_MIN);
        Button submit = new Button(context);
        submit.setText(android.R.string.ok);
        submit.setTag("submit");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTimeSelect(getTime());
                }
                dismiss();
            }
        });
        root.addView(submit);
        setContentView(root);
        setTime(new Date());
    }

    private static NumberPicker wheel(Context context, LinearLayout parent, String tag, int min, int max, boolean shown) {
        NumberPicker picker = new NumberPicker(context);
        picker.setTag(tag);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setVisibility(shown ? View.VISIBLE : View.GONE);
        parent.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        if (date != null) {
            c.setTime(date);
        }
        year.setValue(c.get(Calendar.YEAR));
        month.setValue(c.get(Calendar.MONTH) + 1);
        day.setValue(c.get(Calendar.DAY_OF_MONTH));
        hour.setValue(c.get(Calendar.HOUR_OF_DAY));
        minute.setValue(c.get(Calendar.MINUTE));
    }

    public Date getTime() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1, hour.getValue(), minute.getValue());
        c.set(Calendar.DAY_OF_MONTH, type == Type.YEAR_MONTH ? 1 : Math.min(day.getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (type == Type.YEAR_MONTH_DAY || type == Type.YEAR_MONTH) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
        }
        return c.getTime();
    }

    public void setCyclic(boolean cyclic) {
        year.setWrapSelectorWheel(cyclic);
        month.setWrapSelectorWheel(cyclic);
        day.setWrapSelectorWheel(cyclic);
        hour.setWrapSelectorWheel(cyclic);
        minute.setWrapSelectorWheel(cyclic);
    }
}
