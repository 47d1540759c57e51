/*
 * Detects a shake from the accelerometer. start registers this listener at game rate, and each
 * reading that arrives 50 ms or more after the last accepted one becomes a speed from the change
 * in the x and y values. When that speed reaches the threshold the callback fires and detection
 * turns off until setPrepared(true) is called. The constructor starts listening at once, and stop
 * unregisters.
 */
package com.calvolio.andr.corelib.widget;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class WDShakeListener implements SensorEventListener {
    // 速度阈值，当摇晃速度达到这值后产生作用  
    private static final int SPEED_SHRESHOLD = 3000;
    // 两次检测的时间间隔 
    private static final int UPTATE_INTERVAL_TIME = 50;
    // 传感器管理器 
    private SensorManager sensorManager;
    // 传感器 
    private Sensor sensor;
    // 摇晃监听器 
    private OnShakeListenerCallBack onShakeListener;
    // 上下文 
    private Context mContext;
    // 手机上一个位置时重力感应坐标 
    private float lastX;
    private float lastY;
    private float lastZ;
    // 上次检测时间 
    private long lastUpdateTime;

    //能否摇一摇
    private boolean mPrepared = true;
    /**
     * true re-arms detection after a shake; false makes onSensorChanged drop every reading.
     */
    public void setPrepared(boolean prepared) {
        mPrepared = prepared;
    }

    // 构造器 
    public WDShakeListener(Context c) {
        mContext = c;
        // Registration happens in the constructor, so readings arrive as soon as the object
        // exists.
        start();
    }

    // 开始 
    public void start() {
        // 获得传感器管理器 
        sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        // If the service or the accelerometer is missing, nothing is registered and no readings
        // arrive.
        if (sensorManager != null) {
            // 获得加速度传感器 
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        // 注册 
        if (sensor != null) {
            sensorManager.registerListener(this, sensor,
                    SensorManager.SENSOR_DELAY_GAME);
        }
    }

    // 停止检测 
    public void stop() {
        // Unregisters this listener from every sensor it was registered for.
        sensorManager.unregisterListener(this);
    }

    /**
     * On the first reading lastUpdateTime is 0, so the interval is the whole current epoch time
     * and the speed comes out near zero.
     */
    public void onSensorChanged(SensorEvent event) {
        if(!mPrepared){
            return;
        }
        // 现在检测时间
        long currentUpdateTime = System.currentTimeMillis();
        // 两次检测的时间间隔
        long timeInterval = currentUpdateTime - lastUpdateTime;
        // 判断是否达到了检测时间间隔
        if (timeInterval < UPTATE_INTERVAL_TIME)
            return;
        // 现在的时间变成last时间
        lastUpdateTime = currentUpdateTime;
        // 获得x,y坐标
        float x = event.values[0];
        float y = event.values[1];
        // 获得x,y的变化值
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        // 将现在的坐标变成last坐标
        lastX = x;
        lastY = y;
        // Example: a change of (9, 12) over 50 ms gives a distance of 15, and 15 / 50 * 10000 =
        // 3000, which reaches the threshold; (3, 4) over 50 ms gives only 1000.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY) / timeInterval * 10000;
        // 达到速度阀值，发出提示
        if (speed >= SPEED_SHRESHOLD) {
            onShakeListener.onShake();
            // Disarms after firing, so one shake gives one callback.
            mPrepared = false;
        }
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    // 摇晃监听接口 
    public interface OnShakeListenerCallBack {
        public void onShake();
    }

    public void setOnShakeListener(OnShakeListenerCallBack listener) {
        onShakeListener = listener;
    }


}
