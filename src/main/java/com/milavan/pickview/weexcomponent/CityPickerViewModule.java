/*
 * Lets Weex JavaScript open a city picker: init must run first, since it creates the picker used
 * by setData and show. Each selection sends province, city and district, joined with no separator,
 * to the JS callback and then closes the picker.
 */
package com.milavan.pickview.weexcomponent;

import com.milavan.pickview.CityPickerView;
import com.milavan.pickview.city.CityPicker;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

public class CityPickerViewModule extends WXModule {
    CityPickerView cityPickerView;
    @WXModuleAnno
    public void init(final JSCallback callback){
        cityPickerView =new CityPickerView(mWXSDKInstance.getContext());
        cityPickerView.setSelectListener(new CityPicker.CityPickerListener(){
            @Override
            public void selected(String provinceId, String cityId, String province, String city, String district){
                StringBuilder stringBuilder=new StringBuilder(3);
                stringBuilder.append(province);
                stringBuilder.append(city);
                stringBuilder.append(district);
                // invokeAndKeepAlive keeps the callback usable, so later selections reach the same
                // JS function.
                callback.invokeAndKeepAlive(stringBuilder.toString());
                cityPickerView.dismiss();

            }
            @Override
            public void onDrawFinish() {
            }
        });
    }
    @WXModuleAnno
    public void setData(String citys){
        cityPickerView.setData(citys);
    }
    @WXModuleAnno
    public void show(){
        cityPickerView.show();
    }

}
