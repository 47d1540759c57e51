/*
 * Registers itself for accelerometer events when constructed. It samples x and y readings at most
 * once every 50 ms and reports one shake to the ShakeCallback when the sampled change is fast
 * enough. After that first shake, listening stays false and later events are ignored.
 */
package com.calvolio.andr.popon.activity.mainearth;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇动手机监听类
 */
public class PoShakeListener implements SensorEventListener {
    /**
     * Minimum gap in milliseconds between sampled events; anything sooner is dropped without
     * updating state.
     */
    private static final int TIME_Threshold = 50;
    /**
     * Compared against the scaled speed in onSensorChanged.
     */
    private static final int SPEED_Threshold = 3000;
    private Context context;
    private Sensor accelerometer;
    private SensorManager sensorManager;
    private ShakeCallback shakeCallback;
    private float lastX;
    private float lastY;
    private long lastShakeTime;
    /**
     * Cleared after a shake is detected, which ends detection for this instance.
     */
    private boolean listening = true;

    public PoShakeListener(Context context) {
        this.context = context;
        registerSensor();
    }

    /**
     * If there is no sensor service or no accelerometer, nothing is registered and onSensorChanged
     * is never called.
     */
    public void registerSensor() {
        //获取传感器管理类
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            //获取加速度传感器
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        if (accelerometer != null) {
            //注册监听器
            sensorManager.registerListener(
                    this,
                    accelerometer,
                    SensorManager.SENSOR_DELAY_GAME
            );
        }
    }

    public void unregisterSensor() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!listening) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        long timeInterval = (currentTime - lastShakeTime);
        // The first event after construction compares against a lastShakeTime of 0, so the gap is
        // huge and the computed speed is near zero.
        if (timeInterval < TIME_Threshold) {
            return;
        }
        lastShakeTime = currentTime;

        float currentX = event.values[0];
        float currentY = event.values[1];

        // The previous readings start at 0, and only x and y are used; the z axis is ignored.
        float deltaX = currentX - lastX;
        float deltaY = currentY - lastY;

        lastX = currentX;
        lastY = currentY;

        double deltaS = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
        // Change per millisecond scaled by 10000. For example, a change of 30 on x over a 100 ms
        // gap gives 30 / 100 * 10000 = 3000, which just reaches the threshold.
        double speed = deltaS / timeInterval * 10000.0;
        if (speed >= SPEED_Threshold) {
            // The callback is called only when one has been set.
            if (shakeCallback != null) {
                shakeCallback.onShake();
            }
            listening = false;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public static interface ShakeCallback {
        void onShake();
    }
}
