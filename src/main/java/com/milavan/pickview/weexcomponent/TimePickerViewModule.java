/*
 * Lets Weex JavaScript open a year-month-day picker. init must be called first, because it creates
 * the picker used by the other methods. Each chosen date goes back to the JS callback as text in
 * the default locale's date format.
 */
package com.milavan.pickview.weexcomponent;

import com.milavan.pickview.TimePickerView;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimePickerViewModule extends WXModule {
    TimePickerView pvTime;
    @WXModuleAnno
    public void init(final JSCallback callback){
        //时间选择器
         pvTime = new TimePickerView(mWXSDKInstance.getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                String ret=SimpleDateFormat.getDateInstance().format(date);
                callback.invokeAndKeepAlive(ret);
            }
        });
    }
    @WXModuleAnno
            public void setTime(String time){
        try {
            // Parses with the same default date format used for output, so a returned string can
            // be passed back in; on a parse failure the trace is printed and the picker's time is
            // left as it was.
            Date data=DateFormat.getDateInstance().parse(time);
            pvTime.setTime(data);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    @WXModuleAnno
    public void setCyclic(boolean set){
        pvTime.setCyclic(set);
    }
    @WXModuleAnno
    public void setCancelable(boolean set){
        pvTime.setCancelable(set);
    }
    @WXModuleAnno
    public void show(){
        pvTime.show();
    }

}
