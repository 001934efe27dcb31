package com.milavan.one.common.oneapp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of starting the app: Robolectric creates OneApp from the manifest, the launcher
 * activity is started from the manifest's launcher intent, then the texts on screen are printed
 * and the window is saved as target/start.png (first start: the privacy-policy dialog); then the user
 * agrees and allows the permissions, and the login page that opens is printed and saved as
 * target/start-login.png. The device is set to zh-CN, the app's market. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN")
public class StartExample {

    @Test
    public void start() throws Exception {
        BackendServer.start();
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        String name = found.get(0).activityInfo.name;
        System.out.println("Launcher: " + name);
        launcher.setClassName(RuntimeEnvironment.getApplication(), name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(cls, launcher).setup().visible().get();

        // The splash waits on a worker thread before it decides what to show.
        Dialog dialog = null;
        for (int i = 0; i < 250 && dialog == null; i++) {
            ShadowLooper.idleMainLooper();
            dialog = ShadowDialog.getLatestDialog();
            if (dialog == null) {
                Thread.sleep(20);
            }
        }
        ShadowLooper.idleMainLooper();

        System.out.println("--- screen: " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
        boolean policy = dialog != null && dialog.isShowing();
        if (policy) {
            System.out.println("--- dialog: " + dialog.getClass().getSimpleName());
            printTexts(dialog.getWindow().getDecorView());
        }
        save(activity.getWindow().getDecorView(), policy ? dialog.getWindow().getDecorView() : null, new File("target/start.png"));
        System.out.println("--- saved target/start.png");

        // The user agrees (同意) and allows the storage and camera permissions: the login page opens.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        if (policy) {
            dialog.findViewById(com.milavan.one.R.id.positive).performClick();
        }
        Intent next = null;
        for (int i = 0; i < 250 && next == null; i++) {
            ShadowLooper.idleMainLooper();
            next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(20);
            }
        }
        if (next != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> nextClass = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity page = Robolectric.buildActivity(nextClass, next).setup().visible().get();
            ShadowLooper.idleMainLooper();
            System.out.println("--- screen: " + page.getClass().getSimpleName());
            printTexts(page.getWindow().getDecorView());
            save(page.getWindow().getDecorView(), null, new File("target/start-login.png"));
            System.out.println("--- saved target/start-login.png");
        }
        BackendServer.stop();
    }

    private static void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                System.out.println(t);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                printTexts(g.getChildAt(i));
            }
        }
    }

    /** Draws the screen and, centred over it, the dialog's window. */
    private static void save(View screen, View dialog, File out) throws Exception {
        int w = Math.max(screen.getWidth(), 1);
        int h = Math.max(screen.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null && dialog.getWidth() > 0) {
            canvas.drawARGB(0x80, 0, 0, 0);
            canvas.save();
            canvas.translate((w - dialog.getWidth()) / 2f, (h - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
            canvas.restore();
        }
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
    }
}
