package com.milavan.one.common;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.milavan.one.R;
import com.milavan.phoenix.Phoenix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tracking test page, opened by its URL: new flow / new action number the ids, the next page
 * carries the counters on.
 */
@RunWith(RobolectricTestRunner.class)
public class PegasusTestActivityTest {

    @Test
    public void openedByItsUrlItNumbersFlowsAndActions() {
        Application app = RuntimeEnvironment.getApplication();
        Phoenix.navigation(app, "oneapp://com.milavan.mwms/pegasusTest").start();
        Intent open = shadowOf(app).getNextStartedActivity();
        PegasusTestActivity page = Robolectric.buildActivity(PegasusTestActivity.class, open).setup().get();
        assertEquals("cnoneapp", text(page, R.id.module));

        page.findViewById(R.id.newAction).performClick();
        page.findViewById(R.id.newFlow).performClick();
        page.findViewById(R.id.newAction).performClick();
        assertEquals("f_1", text(page, R.id.flowid));
        assertEquals("a_1", text(page, R.id.actionid));
        page.findViewById(R.id.swError).performClick();
        page.findViewById(R.id.doTrack).performClick();

        page.findViewById(R.id.nextTrack).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        PegasusTestActivity second = Robolectric.buildActivity(PegasusTestActivity.class, next).setup().get();
        assertEquals("f_1", text(second, R.id.flowid));
        assertEquals("a_1", text(second, R.id.actionid));
    }

    private static String text(PegasusTestActivity page, int id) {
        return ((EditText) page.findViewById(id)).getText().toString();
    }
}
