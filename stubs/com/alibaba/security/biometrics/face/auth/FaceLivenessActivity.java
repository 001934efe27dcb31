// Stand-in for the Alibaba face-liveness SDK's engine host: takes the camera's frame, "detects" the
// asked actions on it (a face is there when the camera gives a frame), keeps the quality, global,
// local and action images DES-encrypted on disk, and reports a LivenessResult to the AuthCallback.
// No frame from the camera is an engine error; leaving the page is a user cancel (159).
package com.alibaba.security.biometrics.face.auth;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.face.auth.camera.CameraMgr;
import com.alibaba.security.biometrics.face.auth.result.ActionResult;
import com.alibaba.security.biometrics.face.auth.result.ImageResult;
import com.alibaba.security.biometrics.face.auth.result.LivenessResult;
import com.alibaba.security.biometrics.face.auth.util.DESCoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

public class FaceLivenessActivity extends Activity {
    private AuthContext authContext;
    private LivenessResult result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView hint = new TextView(this);
        hint.setText("请正对屏幕");
        setContentView(hint);
        authContext = AuthContext.current();
        if (authContext == null) {
            finish();
            return;
        }
        authContext.attach(this);
        result = new LivenessResult();
        detect();
    }

    public AuthContext getAuthContext() {
        return authContext;
    }

    /** Asked again by the flow after a failed step. */
    public void retry() {
        result.increaseRetryTime();
        int answer = authContext.getAuthCallback().onBeforeRetry(authContext, new Bundle());
        if (answer != 0) {
            result.setR(answer == 1 ? 162 : 0);
            report(false);
            return;
        }
        detect();
    }

    private void detect() {
        Bitmap frame = CameraMgr.getInstance().takeFrame();
        result.setBt(System.currentTimeMillis());
        if (frame == null) {
            // the camera gave nothing: an engine error without a result
            authContext.getAuthCallback().onError(authContext, -1, new Bundle());
            return;
        }
        try {
            String key = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            result.setK(key);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            byte[] plain = jpeg.toByteArray();
            ImageResult qi = image(key, plain, "qi");
            qi.setFr(new int[]{0, 0, frame.getWidth(), frame.getHeight()});
            result.setQi(qi);
            result.setGi(image(key, plain, "gi"));
            result.setLi(image(key, plain, "li"));
            int[] strategy = authContext.getAuthParams().getIntArray("K_STRATEGY");
            int count = authContext.getAuthParams().getInt("KEY_ACTION_COUNT", strategy == null ? 0 : strategy.length);
            for (int i = 0; i < count; i++) {
                ActionResult action = new ActionResult();
                action.setAt(strategy != null && i < strategy.length ? strategy[i] : 1);
                action.addImageResult(image(key, plain, "as" + i));
                result.addActionResult(action);
            }
            result.setR(0);
            result.setEt(System.currentTimeMillis());
            report(true);
        } catch (Exception e) {
            report(false);
        }
    }

    private ImageResult image(String key, byte[] plain, String name) throws Exception {
        File file = new File(getFilesDir(), UUID.randomUUID().toString().replace("-", "") + "_" + name + ".jpeg");
        FileOutputStream out = new FileOutputStream(file);
        out.write(DESCoder.encrypt(plain, DESCoder.initKey(result.getK())));
        out.close();
        ImageResult image = new ImageResult();
        image.setP(file.getAbsolutePath());
        image.setT(System.currentTimeMillis());
        return image;
    }

    private void report(boolean success) {
        Bundle extras = new Bundle();
        extras.putSerializable("K_RESULT_DATA", result);
        if (success) {
            authContext.getAuthCallback().onSuccess(authContext, extras);
        } else {
            authContext.getAuthCallback().onError(authContext, result.getR(), extras);
        }
    }

    @Override
    public void onBackPressed() {
        result.setR(159);
        report(false);
        super.onBackPressed();
    }
}
