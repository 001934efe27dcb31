// Stand-in for the Alibaba face-liveness SDK (biometrics): one liveness session. process() runs
// the session through the handler chain (FaceAuthHandler opens the engine's host page,
// FaceLivenessActivity), which reports through the AuthCallback.
package com.alibaba.security.biometrics;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.security.biometrics.build.AuthHandler;
import com.alibaba.security.biometrics.build.FaceAuthHandler;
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
    private final AuthHandler handler = new FaceAuthHandler();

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
        handler.handle(this);
        if (handler.getContext() == null) {
            // no handler for this kind of verification
            authState = AuthState.PROCESS_END;
            callback.onError(this, -1, new Bundle());
        }
    }

    public void attach(FaceLivenessActivity activity) {
        host = activity;
    }

    public void detach(FaceLivenessActivity activity) {
        if (host == activity) {
            host = null;
        }
    }

    /** The user left the session. */
    public void cancel() {
        if (handler.getContext() != null) {
            handler.cancel();
        }
    }

    /** Detection again (after a failed upload or check): on the open page, or on a new one. */
    public void restartLivenessDetect(Bundle extras) {
        final FaceLivenessActivity h = host;
        if (h != null) {
            h.runOnUiThread(new Runnable() {
                public void run() {
                    h.restart();
                }
            });
        } else if (authState != AuthState.CANCELED) {
            handler.handle(this);
        }
    }

    public void endLivenessDetect(int code, Bundle extras) {
        authState = code == END_LIVENESS_SUCCESS ? AuthState.PROCESS_END : AuthState.CANCELED;
        handler.releaseContext();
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
