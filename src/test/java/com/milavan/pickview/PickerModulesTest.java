package com.milavan.pickview;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;

import com.milavan.common.h5.HybridTestSupport;
import com.milavan.one.hybrid.common.module.HybridModuleRegister;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** A Weex page opens the city and time pickers and gets the chosen values back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickerModulesTest {
    private WXSDKInstance page;
    private final List<Object> answers = new ArrayList<>();
    private final JSCallback pageFunction = HybridTestSupport.keeping(answers);

    @Before
    public void setUp() throws Exception {
        HybridModuleRegister.registerAll();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        page = new WXSDKInstance(host);
    }

    @Test
    public void timePickerReturnsTheChosenDay() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2024, Calendar.MARCH, 5);
        page.callModule("TimePickerViewModule", "init", pageFunction);
        page.callModule("TimePickerViewModule", "setTime", DateFormat.getDateInstance().format(c.getTime()));
        page.callModule("TimePickerViewModule", "show");

        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertEquals(5, ((NumberPicker) root.findViewWithTag("day")).getValue());
        ((NumberPicker) root.findViewWithTag("day")).setValue(9);
        root.findViewWithTag("submit").performClick();

        c.set(Calendar.DAY_OF_MONTH, 9);
        assertEquals(DateFormat.getDateInstance().format(c.getTime()), answers.get(0));
    }

    @Test
    public void unparsableTimeKeepsThePickersTime() {
        page.callModule("TimePickerViewModule", "init", pageFunction);
        page.callModule("TimePickerViewModule", "setTime", "not a date");
        page.callModule("TimePickerViewModule", "show");
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("submit").performClick();
        assertEquals(DateFormat.getDateInstance().format(Calendar.getInstance().getTime()), answers.get(0));
    }

    @Test
    public void cityPickerReturnsProvinceCityAndDistrictJoined() {
        String data = "[{\"id\":\"11\",\"name\":\"北京\",\"children\":[{\"id\":\"1101\",\"name\":\"北京市\","
                + "\"children\":[{\"id\":\"110101\",\"name\":\"东城区\"}]}]},"
                + "{\"id\":\"33\",\"name\":\"浙江\",\"children\":[{\"id\":\"3301\",\"name\":\"杭州\","
                + "\"children\":[{\"id\":\"330102\",\"name\":\"上城区\"},{\"id\":\"330106\",\"name\":\"西湖区\"}]}]}]";
        page.callModule("CityPickerViewModule", "init", pageFunction);
        page.callModule("CityPickerViewModule", "setData", data);
        page.callModule("CityPickerViewModule", "show");

        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        NumberPicker province = (NumberPicker) root.findViewWithTag("province");
        province.setValue(1);
        // a user's turn of the wheel tells its listener; setValue alone does not
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(province, "notifyChange",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, 0),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, 1));
        ((NumberPicker) root.findViewWithTag("district")).setValue(1);
        root.findViewWithTag("submit").performClick();

        assertEquals("浙江杭州西湖区", answers.get(0));
        assertEquals(false, dialog.isShowing());
    }
}
