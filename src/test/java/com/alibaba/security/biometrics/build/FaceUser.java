package com.alibaba.security.biometrics.build;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.alibaba.security.biometrics.face.auth.camera.CameraMgr;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector.DetectType;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * A person in front of the camera stand-in: a drawn face that does the action the liveness page
 * asks for (or what the test tells it to do), one frame per preview tick; NO_FRAME: the camera
 * sees nothing.
 */
public final class FaceUser {
    /** What the person does. */
    public enum Does {FOLLOW, NOTHING, AWAY, BLINK, MOUTH, NO_FRAME}

    public Does does = Does.FOLLOW;
    private int tick;

    /** Frames go on while the main looper's clock moves (100 ms a step) and real time passes. */
    public void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            CameraMgr.getInstance().feed(frame());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(15);
        }
        throw new AssertionError("timed out");
    }

    private Bitmap frame() {
        tick++;
        if (does == Does.NO_FRAME) {
            return null;
        }
        if (does == Does.AWAY) {
            return scene(false, false, false, 0, 0);
        }
        boolean on = (tick & 1) == 0;
        DetectType asked = FaceContext.getInstance().getState().getCurrentType();
        if (does == Does.BLINK || does == Does.MOUTH) {
            return scene(true, does == Does.BLINK && on, does == Does.MOUTH && on, 0, 0);
        }
        if (does == Does.NOTHING || FaceContext.getInstance().getState().getPhase() < 2) {
            return scene(true, false, false, 0, 0);
        }
        switch (asked) {
            case BLINK:
            case BLINK_STILL:
                return scene(true, on, false, 0, 0);
            case MOUTH:
            case MOUTH_STILL:
                return scene(true, false, on, 0, 0);
            case POS_YAW:
            case YAW_STILL:
                return scene(true, false, false, on ? 8 : 0, 0);
            case POS_PITCH:
            case PITCH_STILL:
                return scene(true, false, false, 0, on ? 12 : 0);
            default:
                return scene(true, false, false, 0, 0);
        }
    }

    /** An 80x100 frame: white wall, a 40x60 face with two eyes and a mouth. */
    static Bitmap scene(boolean face, boolean eyesClosed, boolean mouthOpen, int dx, int dy) {
        int w = 80, h = 100;
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, 0xFFFFFFFF);
        if (face) {
            fill(px, w, 20 + dx, 20 + dy, 40, 60, 0xFFE0B090);
            if (!eyesClosed) {
                fill(px, w, 25 + dx, 26 + dy, 10, 8, 0xFF202020);
                fill(px, w, 45 + dx, 26 + dy, 10, 8, 0xFF202020);
            }
            fill(px, w, 28 + dx, mouthOpen ? 62 + dy : 68 + dy, 24, mouthOpen ? 10 : 2, 0xFF802020);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void fill(int[] px, int w, int x0, int y0, int cw, int ch, int color) {
        for (int y = y0; y < y0 + ch; y++) {
            for (int x = x0; x < x0 + cw; x++) {
                px[y * w + x] = color;
            }
        }
    }

    /** A view of the liveness page by its id name, when shown. */
    public static View shown(Activity page, String id) {
        View v = page.findViewById(page.getResources().getIdentifier(id, "id", page.getPackageName()));
        return v != null && v.isShown() ? v : null;
    }
}
