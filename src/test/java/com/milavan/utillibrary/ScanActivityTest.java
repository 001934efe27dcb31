package com.milavan.utillibrary;

import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/** The scanner's input mode: a hardware keyboard types into the field, back only leaves input mode. */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    // what ViewRootImpl does when no soft keyboard takes the key: pre-IME stage, then the window
    private static void press(ScanActivity a, View focused, int code) {
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent e = new KeyEvent(action, code);
            if (!focused.dispatchKeyEventPreIme(e)) {
                a.dispatchKeyEvent(e);
            }
        }
    }

    @Test
    public void typedKeysReachTheFieldAndBackOnlyLeavesInput() {
        ScanActivity a = Robolectric.buildActivity(ScanActivity.class).setup().get();
        BackEditText input = a.findViewById(R.id.input);
        a.findViewById(R.id.image_view).performClick();   // to input mode
        assertEquals(View.VISIBLE, input.getVisibility());
        input.requestFocus();
        press(a, input, KeyEvent.KEYCODE_A);
        press(a, input, KeyEvent.KEYCODE_BACK);
        assertEquals("a", input.getText().toString());
        assertEquals(View.INVISIBLE, input.getVisibility());
        assertFalse(a.isFinishing());
    }
}
