// Stand-in for the Alibaba face-liveness SDK (biometrics): one liveness session. process() opens
// the engine's host page (FaceLivenessActivity), which reports through the AuthCallback.
package com.alibaba.security.biometrics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.security.biometrics.face.auth.FaceLivenessActivity;
import com.alibaba.security.biometrics.facerecognition.IFaceRecognizer;

public class AuthContext {
    public static final int END_LIVENESS = 0;
    public static final int END_LIVENESS_SUCCESS = 1;

    public enum AuthType {UNKNOWN, BIO_FACE}

    public enum AuthState {PROCESSING, PROCESS_END, CANCELED}

    public interface AuthCallback {
        void onMessage(AuthContext authContext, String type, Bundle extras);

        void onSuccess(AuthContext authContext, Bundle extras);

        void onError(AuthContext authContext, int errorCode, Bundle extras);

        void onFinish(Bundle extras);

        void doRecord(Bundle extras);

        int onBeforeRetry(AuthContext authContext, Bundle extras);
    }

    private static AuthContext current;
    private final Context context;
    private IFaceRecognizer faceRecognizer;
    private AuthCallback authCallback;
    private Bundle authParams;
    private AuthType authType = AuthType.UNKNOWN;
    private AuthState authState;
    private FaceLivenessActivity host;

    public AuthContext(Context context) {
        this.context = context;
    }

    public static AuthContext current() {
        return current;
    }

    public void process(AuthType type, Bundle params, AuthCallback callback) {
        authType = type;
        authParams = params;
        authCallback = callback;
        authState = AuthState.PROCESSING;
        current = this;
        Intent intent = new Intent(context, FaceLivenessActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void attach(FaceLivenessActivity activity) {
        host = activity;
    }

    /** Detection again (after a failed upload or check); the host asks the callback first. */
    public void restartLivenessDetect(Bundle extras) {
        final FaceLivenessActivity h = host;
        if (h != null) {
            h.runOnUiThread(new Runnable() {
                public void run() {
                    h.retry();
                }
            });
        }
    }

    public void endLivenessDetect(int code, Bundle extras) {
        authState = code == END_LIVENESS_SUCCESS ? AuthState.PROCESS_END : AuthState.CANCELED;
        final FaceLivenessActivity h = host;
        host = null;
        if (h != null) {
            h.runOnUiThread(new Runnable() {
                public void run() {
                    h.finish();
                }
            });
        }
        if (authCallback != null) {
            authCallback.onFinish(extras == null ? new Bundle() : extras);
        }
    }

    public AuthCallback getAuthCallback() {
        return authCallback;
    }

    public Context getContext() {
        return context;
    }

    public Bundle getAuthParams() {
        return authParams;
    }

    public AuthType getAuthType() {
        return authType;
    }

    public AuthState getAuthState() {
        return authState;
    }

    public void setAuthState(AuthState state) {
        authState = state;
    }

    public IFaceRecognizer getFaceRecognizer() {
        return faceRecognizer;
    }

    public void setFaceRecognizer(IFaceRecognizer recognizer) {
        faceRecognizer = recognizer;
    }
}
