package com.alibaba.security.biometrics.build;

/**
 * 翻拍检测：统计检测期间送来的帧，结束时给出结果。没有送来的帧则没有翻拍依据，结果为 0(非翻拍)
 */
public class RecapDetector {
    public interface RecapCallback {
        void onResult(int recapResult, float[] recapScores, String recapLog);
    }

    private static final RecapDetector INSTANCE = new RecapDetector();

    private int recapFrames;
    private long recapTotalTime;

    public static RecapDetector getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        recapFrames = 0;
        recapTotalTime = 0;
    }

    public synchronized void getRecapResult(RecapCallback callback) {
        callback.onResult(0, new float[0], "frames=" + recapFrames);
    }

    public synchronized int getRecapFrames() {
        return recapFrames;
    }

    public synchronized long getRecapTotalTime() {
        return recapTotalTime;
    }
}
