// Stand-in for the Alibaba face-liveness SDK's detection engine. It finds the face in each camera
// frame it is given (the area that stands out from the frame's border) and compares frames: a
// moved centre is a head turn (yaw) or nod (pitch), a changed upper third of the face a blink, a
// changed lower third an opened mouth. The asked action seen is a success, another action a
// wrong action (when wrong actions are checked), no face a "not in region" message, and a
// detection that outlasts its time a timeout.
package com.alibaba.security.biometrics.liveness.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class LivenessDetector {

    public enum DetectType {
        NONE(0), BLINK(1), MOUTH(2), POS_YAW(3), POS_YAW_LEFT(4), POS_YAW_RIGHT(5), POS_PITCH_UP(6),
        POS_PITCH_DOWN(7), AIMLESS(8), DONE(9), POS_PITCH(10), KEEP_STILL(11), BLINK_STILL(12),
        MOUTH_STILL(13), PITCH_STILL(14), YAW_STILL(15);

        private final int value;

        DetectType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static DetectType valueOf(int value) {
            for (DetectType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return NONE;
        }
    }

    public enum DetectFailedType {
        UNKNOWN(0), TIMEOUT(1), ACTIONBLEND(2), NOTVIDEO(3), OCCLUSION(4);

        private final int value;

        DetectFailedType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public interface DetectListener {
        void onFrameDetected(long time, FaceFrame frame);

        DetectType onDetectSuccess(FaceFrame frame, DetectType type);

        void onDetectFailed(int type, Bundle data);

        void onError(int code, Bundle data);

        void onMessage(int code, Bundle data);
    }

    private static final int FACE_DIFF = 40;
    private static final int PART_DIFF = 12;

    private final int timeout;
    private final float actionThreshold;
    private DetectListener listener;
    private DetectType type = DetectType.AIMLESS;
    private boolean checkWrongAction = true;
    private long startTime;
    private boolean timedOut;
    private FaceFrame reference, previous, best;
    private final List<FaceFrame> validFrames = new ArrayList<FaceFrame>();

    /**
     * @param timeout         milliseconds a detection may take, from reset(); 0 means no limit
     * @param actionThreshold how far the face centre must move, as a part of the face's size
     */
    public LivenessDetector(int timeout, float actionThreshold) {
        this.timeout = timeout;
        this.actionThreshold = actionThreshold;
        reset();
    }

    public void setDetectListener(DetectListener listener) {
        this.listener = listener;
    }

    public boolean init(Context context, Bundle params) {
        checkWrongAction = params == null || params.getBoolean("K_DETECT_WRONG_ACTION", true);
        return true;
    }

    public void reset() {
        startTime = SystemClock.uptimeMillis();
        timedOut = false;
        type = DetectType.AIMLESS;
        reference = previous = best = null;
        validFrames.clear();
    }

    public void changeDetectType(DetectType detectType) {
        if (detectType != type) {
            type = detectType;
            reference = null;
        }
    }

    public DetectType getCurrentDetectType() {
        return type;
    }

    public void startReflectDetect(int mode) {
    }

    public void release() {
        listener = null;
        reference = previous = best = null;
        validFrames.clear();
    }

    public boolean doDetect(byte[] yuv, int width, int height, int angle) {
        DetectListener l = listener;
        if (l == null || yuv == null || yuv.length < width * height) {
            return false;
        }
        long now = SystemClock.uptimeMillis();
        if (timeout > 0 && !timedOut && now - startTime >= timeout) {
            timedOut = true;
            Bundle data = new Bundle();
            data.putInt("act_type", type.getValue());
            l.onDetectFailed(DetectFailedType.TIMEOUT.getValue(), data);
            return false;
        }
        FaceFrame frame = analyse(yuv, width, height, angle);
        if (previous != null && frame.hasFace() && previous.hasFace()) {
            frame.info.faceSpeed = Math.abs(frame.centerX - previous.centerX) + Math.abs(frame.centerY - previous.centerY);
        }
        l.onFrameDetected(now, frame);
        if (listener == null) {
            return false;
        }
        DetectType asked = type;
        if (!frame.hasFace()) {
            previous = frame;
            if (asked != DetectType.AIMLESS && asked != DetectType.DONE && asked != DetectType.NONE) {
                l.onMessage(1002, new Bundle());
            }
            return false;
        }
        try {
            if (asked == DetectType.KEEP_STILL) {
                if (previous != null && previous.hasFace() && motion(previous, frame) == null) {
                    succeed(l, previous, frame, asked);
                }
            } else if (asked != DetectType.AIMLESS && asked != DetectType.DONE && asked != DetectType.NONE) {
                if (reference == null) {
                    reference = frame;
                } else {
                    DetectType seen = motion(reference, frame);
                    if (seen != null && matches(asked, seen)) {
                        succeed(l, reference, frame, asked);
                    } else if (seen != null && checkWrongAction) {
                        reference = frame;
                        Bundle data = new Bundle();
                        data.putInt("alg_fr", seen.getValue());
                        l.onDetectFailed(DetectFailedType.ACTIONBLEND.getValue(), data);
                    }
                }
            }
        } finally {
            previous = frame;
        }
        return true;
    }

    private void succeed(DetectListener l, FaceFrame from, FaceFrame to, DetectType asked) {
        validFrames.clear();
        validFrames.add(from);
        validFrames.add(to);
        best = to;
        DetectType next = l.onDetectSuccess(to, asked);
        if (type == asked && next != null) {
            changeDetectType(next);
        }
    }

    /** The action that leads from frame a to frame b, or null when the face kept still. */
    private DetectType motion(FaceFrame a, FaceFrame b) {
        float dx = (b.centerX - a.centerX) / Math.max(1, a.face.width());
        float dy = (b.centerY - a.centerY) / Math.max(1, a.face.height());
        if (Math.abs(dx) > actionThreshold) {
            return dx < 0 ? DetectType.POS_YAW_LEFT : DetectType.POS_YAW_RIGHT;
        }
        if (Math.abs(dy) > actionThreshold) {
            return dy < 0 ? DetectType.POS_PITCH_UP : DetectType.POS_PITCH_DOWN;
        }
        if (Math.abs(b.eyes - a.eyes) > PART_DIFF) {
            return DetectType.BLINK;
        }
        if (Math.abs(b.mouth - a.mouth) > PART_DIFF) {
            return DetectType.MOUTH;
        }
        return null;
    }

    private static boolean matches(DetectType asked, DetectType seen) {
        switch (asked) {
            case BLINK:
            case BLINK_STILL:
                return seen == DetectType.BLINK;
            case MOUTH:
            case MOUTH_STILL:
                return seen == DetectType.MOUTH;
            case POS_YAW:
            case YAW_STILL:
                return seen == DetectType.POS_YAW_LEFT || seen == DetectType.POS_YAW_RIGHT;
            case POS_PITCH:
            case PITCH_STILL:
                return seen == DetectType.POS_PITCH_UP || seen == DetectType.POS_PITCH_DOWN;
            default:
                return asked == seen;
        }
    }

    private static FaceFrame analyse(byte[] yuv, int w, int h, int angle) {
        long border = 0;
        for (int x = 0; x < w; x++) {
            border += (yuv[x] & 0xff) + (yuv[(h - 1) * w + x] & 0xff);
        }
        for (int y = 0; y < h; y++) {
            border += (yuv[y * w] & 0xff) + (yuv[y * w + w - 1] & 0xff);
        }
        int background = (int) (border / (2L * w + 2L * h));
        int left = w, top = h, right = -1, bottom = -1, count = 0;
        long sumX = 0, sumY = 0, luma = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int v = yuv[y * w + x] & 0xff;
                luma += v;
                if (Math.abs(v - background) > FACE_DIFF) {
                    count++;
                    sumX += x;
                    sumY += y;
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        Rect face = count * 100 >= w * h * 3 ? new Rect(left, top, right + 1, bottom + 1) : null;
        FaceFrame frame = new FaceFrame(yuv, w, h, angle, face);
        frame.info.brightness = luma / (float) (w * h);
        if (face != null) {
            frame.centerX = sumX / (float) count;
            frame.centerY = sumY / (float) count;
            int third = Math.max(1, face.height() / 3);
            frame.eyes = mean(yuv, w, face.left, face.top, face.right, face.top + third);
            frame.mouth = mean(yuv, w, face.left, face.bottom - third, face.right, face.bottom);
            frame.info.faceQuality = 100F * count / (face.width() * face.height());
            frame.info.landmarks = new float[]{face.left, face.top, face.right, face.top, face.right, face.bottom, face.left, face.bottom};
        }
        return frame;
    }

    private static float mean(byte[] yuv, int w, int l, int t, int r, int b) {
        long sum = 0;
        for (int y = t; y < b; y++) {
            for (int x = l; x < r; x++) {
                sum += yuv[y * w + x] & 0xff;
            }
        }
        return sum / (float) Math.max(1, (r - l) * (b - t));
    }

    public Bundle doDetectContinue(byte[] yuv, int width, int height, int angle, Object extra) {
        if (yuv == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putByteArray("img", yuv);
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        return bundle;
    }

    public List getValidFrame() {
        return validFrames;
    }

    public byte[] getQualityImage() {
        return jpeg(best, best == null ? null : best.face);
    }

    public byte[] getOriginImage() {
        return jpeg(best, null);
    }

    public byte[] getGlobalImage() {
        return jpeg(best, null);
    }

    public byte[] getLocalImage() {
        return jpeg(best, best == null ? null : best.face);
    }

    public float[] getQualityImageLandmarks() {
        return best == null ? null : best.info.landmarks;
    }

    public float[] getOriginImageLandmarks() {
        return getQualityImageLandmarks();
    }

    public Rect getImageFaceSize() {
        return best == null ? null : best.face;
    }

    private static byte[] jpeg(FaceFrame frame, Rect crop) {
        if (frame == null) {
            return null;
        }
        Bitmap bitmap = frame.toBitmap(crop);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
