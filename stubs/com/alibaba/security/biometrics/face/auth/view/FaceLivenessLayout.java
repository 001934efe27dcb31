// Stand-in for the Alibaba face-liveness SDK's page layout: the camera preview under the
// liveness widgets' views (abfl_face_liveness).
package com.alibaba.security.biometrics.face.auth.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.security.biometrics.face.auth.FaceLivenessActivity;
import com.alibaba.security.biometrics.facelivenesssdk.R;

public class FaceLivenessLayout extends RelativeLayout {

    /** What the user chose on a result panel: the code shown, and which button (0 main, 1 other). */
    public interface ResultCallback {
        void onResult(int code, int which);
    }

    private final FaceLivenessActivity activity;

    public FaceLivenessLayout(FaceLivenessActivity activity, CameraSurfaceView camera) {
        super(activity);
        this.activity = activity;
        addView(camera, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutInflater.from(activity).inflate(R.layout.abfl_face_liveness, this, true);
    }

    public FaceLivenessActivity getActivity() {
        return activity;
    }

    public void runOnUiThread(Runnable action) {
        activity.runOnUiThread(action);
    }
}
