// Stand-in for the Alibaba face-liveness SDK (biometrics): the engine's default thresholds.
package com.alibaba.security.biometrics.face.auth;

public class Setting {
    public static boolean DEBUG = false;
    /** Milliseconds a detection (adjust and actions) may take. */
    public static int DEFAULT_TIMEOUT = 20000;
    /** Failed attempts at one action before the detection fails. */
    public static int DEFAULT_MINES_THRESHOLD = 3;
    /** Restarts allowed after a failed detection. */
    public static int DEFAULT_RETRY_TIMES_THRESHOLD = 3;
    public static int DEFAULT_NOTFACE_THRESHOLD = 20;
    public static float DEFAULT_ACTIVE_ACTION_THRESHOLD = 0.15F;
    public static float DEFAULT_NOTACTIVE_ACTION_THRESHOLD = 0.1F;
}
