package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;

/**
 * 手机晃动检查：加速度偏离重力超过阈值的读数在最近一秒内出现即为晃动
 */
public class SensorChecker {
    private static final float GRAVITY = 9.81F;
    private static final float SHAKE_THRESHOLD = 3.0F;
    private static final long SHAKE_WINDOW_MS = 1000L;

    private final Context context;
    private long lastShakeTime = -1;

    public SensorChecker(Context context) {
        this.context = context;
    }

    public void onSensorChanged(SensorEvent event) {
        if (event == null || event.sensor == null || event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float x = event.values[0], y = event.values[1], z = event.values[2];
        float force = (float) Math.sqrt(x * x + y * y + z * z);
        if (Math.abs(force - GRAVITY) > SHAKE_THRESHOLD) {
            lastShakeTime = System.currentTimeMillis();
        }
    }

    public boolean hasError() {
        return lastShakeTime >= 0 && System.currentTimeMillis() - lastShakeTime < SHAKE_WINDOW_MS;
    }
}
