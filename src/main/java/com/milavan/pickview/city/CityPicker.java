package com.milavan.pickview.city;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Three linked wheels: province, city, district. Data is a JSON array of
 * {id, name, children:[{id, name, children:[{id, name}]}]}.
 */
public class CityPicker extends LinearLayout {

    public interface CityPickerListener {
        void selected(String provinceId, String cityId, String province, String city, String district);

        void onDrawFinish();
    }

    private final NumberPicker provinceWheel;
    private final NumberPicker cityWheel;
    private final NumberPicker districtWheel;
    private JSONArray provinces = new JSONArray();

    public CityPicker(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        provinceWheel = wheel(context, "province");
        cityWheel = wheel(context, "city");
        districtWheel = wheel(context, "district");
        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(cityWheel, children(provinces, newVal));
                fill(districtWheel, children(children(provinces, newVal), 0));
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(districtWheel, children(children(provinces, provinceWheel.getValue()), newVal));
            }
        });
    }

    private NumberPicker wheel(Context context, String tag) {
        NumberPicker picker = new NumberPicker(context);
        picker.setTag(tag);
        picker.setWrapSelectorWheel(false);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public void setData(String json) {
        JSONArray parsed = json == null ? null : JSON.parseArray(json);
        provinces = parsed == null ? new JSONArray() : parsed;
        fill(provinceWheel, provinces);
        fill(cityWheel, children(provinces, 0));
        fill(districtWheel, children(children(provinces, 0), 0));
    }

    private static JSONArray children(JSONArray list, int index) {
        if (list == null || index >= list.size()) {
            return new JSONArray();
        }
        JSONArray children = list.getJSONObject(index).getJSONArray("children");
        return children == null ? new JSONArray() : children;
    }

    private static void fill(NumberPicker wheel, JSONArray items) {
        String[] names = new String[Math.max(1, items.size())];
        names[0] = "";
        for (int i = 0; i < items.size(); i++) {
            names[i] = items.getJSONObject(i).getString("name");
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(0);
    }

    private static JSONObject item(JSONArray list, int index) {
        return list != null && index < list.size() ? list.getJSONObject(index) : new JSONObject();
    }

    public void notifySelected(CityPickerListener listener) {
        JSONObject province = item(provinces, provinceWheel.getValue());
        JSONArray cities = children(provinces, provinceWheel.getValue());
        JSONObject city = item(cities, cityWheel.getValue());
        JSONObject district = item(children(cities, cityWheel.getValue()), districtWheel.getValue());
        listener.selected(province.getString("id"), city.getString("id"), nonNull(province.getString("name")),
                nonNull(city.getString("name")), nonNull(district.getString("name")));
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
