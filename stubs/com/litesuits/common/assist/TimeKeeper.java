// Stand-in for LiteCommon's TimeKeeper (litesuits): waits until a least duration has passed.
package com.litesuits.common.assist;

public class TimeKeeper {

    public interface OnEndCallback {
        void onEnd(long usedTime, long sleepTime);
    }

    private final long leastTime;
    private long startTime;

    public TimeKeeper(long leastTime) {
        this.leastTime = leastTime;
    }

    public TimeKeeper startNow() {
        startTime = System.currentTimeMillis();
        return this;
    }

    /**
     * Sleeps for what is left of the least time since startNow, then calls back.
     */
    public void waitForEnd(OnEndCallback callback) {
        long used = System.currentTimeMillis() - startTime;
        long sleep = leastTime - used;
        if (sleep > 0) {
            try {
                Thread.sleep(sleep);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } else {
            sleep = 0;
        }
        if (callback != null) {
            callback.onEnd(used, sleep);
        }
    }
}
