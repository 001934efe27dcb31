package com.milavan.pickview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.milavan.pickview.city.CityPicker;

/**
 * A dialog with the city wheels and a confirm button.
 */
public class CityPickerView extends Dialog {
    private final CityPicker cityPicker;
    private CityPicker.CityPickerListener selectListener;

    public CityPickerView(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        cityPicker = new CityPicker(context);
        root.addView(cityPicker);
        Button submit = new Button(context);
        submit.setText(android.R.string.ok);
        submit.setTag("submit");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    cityPicker.notifySelected(selectListener);
                } else {
                    dismiss();
                }
            }
        });
        root.addView(submit);
        setContentView(root);
    }

    public void setSelectListener(CityPicker.CityPickerListener listener) {
        this.selectListener = listener;
    }

    public void setData(String citys) {
        cityPicker.setData(citys);
        if (selectListener != null) {
            selectListener.onDrawFinish();
        }
    }
}
