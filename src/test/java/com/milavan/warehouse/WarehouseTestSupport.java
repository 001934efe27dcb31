package com.milavan.warehouse;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.common.R;
import com.milavan.cnloginsdk.LoginTestSupport;
import com.milavan.common.activity.MannerActivity;
import com.taobao.ma.camera.CameraManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app's screens the way the app does: the next started activity, waits on real threads. */
final class WarehouseTestSupport {

    private WarehouseTestSupport() {
    }

    static void waitUntil(Callable<Boolean> condition) throws Exception {
        LoginTestSupport.waitFor(6000, condition);
    }

    /** The next activity the app started, resolved through the manifest and brought up. */
    static <T extends Activity> T next(Class<T> expected) throws Exception {
        return nextController(expected).get();
    }

    static <T extends Activity> ActivityController<T> nextController(Class<T> expected) throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final Intent[] holder = new Intent[1];
        waitUntil(() -> (holder[0] = shadowOf(app).getNextStartedActivity()) != null);
        Intent intent = holder[0];
        if (intent.getComponent() == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            assertNotNull("no activity takes " + intent, info);
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup();
    }

    static String errorStrip(Activity activity) {
        return ((TextView) activity.findViewById(R.id.common_error)).getText().toString();
    }

    /** Finds the camera a scan screen opened through the MA camera manager. */
    static Camera camera(Object root, int depth) throws Exception {
        for (Class<?> c = root.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType().isPrimitive() || f.getType().getName().startsWith("android.")) {
                    continue;
                }
                f.setAccessible(true);
                Object v = f.get(root);
                if (v instanceof CameraManager && ((CameraManager) v).getCamera() != null) {
                    return ((CameraManager) v).getCamera();
                }
                if (v != null && depth > 0 && v.getClass().getName().startsWith("com.milavan")) {
                    Camera found = camera(v, depth - 1);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

    /** The surface comes up, as the device reports it, so the screen opens its camera. */
    static void surfaceReady(SurfaceView view) {
        SurfaceHolder holder = view.getHolder();
        for (SurfaceHolder.Callback cb : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(holder);
        }
    }

    /** Taps the entry with this text in the dialog on screen (a menu or a confirmation). */
    static void tapInDialog(String text) {
        View found = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in the dialog", found);
        found.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Manual entry: the screen's manner button, typed into MannerActivity, handed back. */
    static void typeByHand(Activity screen, String text) throws Exception {
        screen.findViewById(R.id.common_right).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        MannerActivity manner = next(MannerActivity.class);
        ((TextView) manner.findViewById(R.id.editText)).setText(text);
        manner.findViewById(R.id.confirm).performClick();
        shadowOf(screen).receiveResult(open, shadowOf(manner).getResultCode(), shadowOf(manner).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** The app-start steps the warehouse screens rest on (MwmsApp runs them in the app). */
    static void appStarted() {
        Application app = RuntimeEnvironment.getApplication();
        if (com.milavan.one.common.app.LifeCricleHelper.currentApplication() != app) {
            // InitializeHelper runs once per JVM; a fresh process would track this app's activities
            com.milavan.one.common.app.LifeCricleHelper.init(app);
        }
        new com.milavan.base.init.task.AppEnvInit().init(app);
        new com.milavan.common.business.datamanager.MtopInit().init(app);
        // the configs (the WHost table) come from this backend, as at a process's first start
        com.taobao.orange.OrangeConfig.getInstance().forceCheckUpdate();
    }

    /** After login the home screen builds the sub-apps' Phoenix routes; the menus open them. */
    static void loggedIn() {
        appStarted();
        com.milavan.one.common.urlrouter.RouterHelper.getInstance()
                .buildRoutesWithRemoteSync(com.milavan.one.common.app.DomainHelper.getInstance());
        Robolectric.buildActivity(Activity.class).setup();
    }
}
