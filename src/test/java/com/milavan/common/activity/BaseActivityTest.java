package com.milavan.common.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.EditText;
import android.widget.TextView;

import com.milavan.common.R;
import com.milavan.common.h5.windvane.NormalWebviewActivity;
import com.milavan.one.common.config.AppConfig;
import com.milavan.one.common.ui.Loading;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToneGenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs (a) and (b): the shared screen frame and manual text entry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseActivityTest {

    /** A screen on the frame, as the warehouse screens use it. */
    public static class ScanScreen extends BaseActivity {
        String manner;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.common_activity_main);
            setTitleTv("收货");
            setMannerTitle("输入条码");
        }

        @Override
        protected void mannerCallback(String text) {
            super.mannerCallback(text);
            manner = text;
        }
    }

    private ScanScreen screen;

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(ScanScreen.class).setup().get();
    }

    private int stripColor() {
        return ((ColorDrawable) screen.findViewById(R.id.common_error).getBackground()).getColor();
    }

    @Test
    public void frameShowsTitleStripsAndLoading() {
        assertEquals("收货", ((TextView) screen.findViewById(R.id.common_title)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.common_titleV).getVisibility());
        TextView strip = screen.findViewById(R.id.common_error);
        assertEquals(View.GONE, strip.getVisibility());

        int tones = ShadowToneGenerator.getPlayedTones().size();
        screen.success("已收货");
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals("已收货", strip.getText().toString());
        assertEquals(screen.getResources().getColor(R.color.common_success), stripColor());
        screen.error("条码不存在");
        assertEquals("条码不存在", strip.getText().toString());
        assertEquals(screen.getResources().getColor(R.color.common_error), stripColor());
        screen.success();
        assertEquals(View.GONE, strip.getVisibility());
        // each result is also heard: success, error, success
        assertEquals(tones + 3, ShadowToneGenerator.getPlayedTones().size());

        screen.showLoadingDialog("加载中");
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof Loading);
        assertTrue(dialog.isShowing());
        screen.dismissLoadingDialog();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());

        screen.findViewById(R.id.common_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loadingIsDismissedWhenTheScreenIsFinishing() {
        screen.showLoadingDialog("加载中");
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        screen.finish();
        screen.dismissLoadingDialog();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void moreMenuOpensTheWebFeedbackPage() {
        screen.findViewById(R.id.common_more).performClick();
        ShadowLooper.idleMainLooper();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView entries = findList(popup.getContentView());
        assertEquals(2, entries.getAdapter().getCount());
        entries.performItemClick(null, 0, 0);
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(NormalWebviewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").contains("feedback.html"));
    }

    @Test
    public void rfidTriggerKeysGoToTheBoardsService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName board = new ComponentName("com.supoin.rfid", "com.supoin.rfid.InputService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(board);
        shadowOf(app.getPackageManager()).addIntentFilterForService(board, new IntentFilter(AppConfig.RFID_ACTION));

        screen.onKeyDown(KeyEvent.KEYCODE_F1, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F1, 0, 0, 0, 100));
        assertNull(shadowOf(app).getNextStartedService());
        screen.onKeyDown(KeyEvent.KEYCODE_F1, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F1, 0, 0, 0, 261));
        screen.onKeyUp(KeyEvent.KEYCODE_F1, new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F1, 0, 0, 0, 261));
        Intent down = shadowOf(app).getNextStartedService();
        assertEquals("com.supoin.rfid.InputService", down.getComponent().getClassName());
        assertEquals(261, down.getIntExtra(AppConfig.RFID_EXTRA_INPUT_SCANCODE, -1));
        assertEquals(0, down.getIntExtra(AppConfig.RFID_EXTRA_INPUT_TYPE, -1));
        assertEquals(1, shadowOf(app).getNextStartedService().getIntExtra(AppConfig.RFID_EXTRA_INPUT_TYPE, -1));
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void mannerEntryReturnsTextToCaller() {
        screen.findViewById(R.id.common_right).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MannerActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(BaseActivity.MANNER, request.requestCode);

        ActivityController<MannerActivity> manner = Robolectric.buildActivity(MannerActivity.class, request.intent).setup();
        MannerActivity m = manner.get();
        assertEquals("输入条码", ((TextView) m.findViewById(R.id.title)).getText().toString());
        ((EditText) m.findViewById(R.id.editText)).setText("PKG-001");
        m.findViewById(R.id.confirm).performClick();
        assertTrue(m.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());

        shadowOf(screen).receiveResult(request.intent, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        assertEquals("PKG-001", screen.manner);
    }

    @Test
    public void emptyEntryCancelsAndEnterSubmits() {
        Intent intent = new Intent(screen, MannerActivity.class);
        MannerActivity empty = Robolectric.buildActivity(MannerActivity.class, intent).setup().get();
        empty.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).getResultCode());
        screen.onActivityResult(BaseActivity.MANNER, shadowOf(empty).getResultCode(), shadowOf(empty).getResultIntent());
        assertNull(screen.manner);

        MannerActivity typed = Robolectric.buildActivity(MannerActivity.class, intent).setup().get();
        ((EditText) typed.findViewById(R.id.editText)).setText("LOC-9");
        typed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("LOC-9", shadowOf(typed).getResultIntent().getStringExtra("text"));
    }
}
