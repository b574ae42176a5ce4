/*
 * Detects shakes from accelerometer readings. Once onResume registers this listener, each sample
 * with an axis over its threshold vibrates the device briefly and calls the OnShakeListener.
 * onPause must be called to unregister, or samples keep arriving. getInstance hands out one shared
 * instance, though the public constructor also allows separate ones, and checkSensor only logs
 * which acceleration sensor types exist.
 */
package com.pritatra.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

import java.util.List;

public class ShakeUtils implements SensorEventListener {

  private final Vibrator vibrator;

  private static ShakeUtils mShakeUtils;

  /**
   * Only the first caller's context is used, to fetch the sensor and vibrator services; later
   * contexts are ignored.
   */
  public static ShakeUtils getInstance(Context context) {

    if (mShakeUtils == null) {
      mShakeUtils = new ShakeUtils(context);
    }

    return mShakeUtils;
  }

  private static final String TAG = ShakeUtils.class.getSimpleName();
  private SensorManager mSensorManager = null;
  private OnShakeListener mOnShakeListener = null;

  /**
   * 构造器
   */
  public ShakeUtils(Context context) {
    // 获得传感器管理器
    mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
    checkSensor();
  }

  public void checkSensor() {
    //获取所有的Sensor对象
    List<Sensor> allSensor = mSensorManager.getSensorList(Sensor.TYPE_ALL);
    for (Sensor sensor : allSensor) {
      if (sensor.getType() == Sensor.TYPE_LINEAR_ACCELERATION) {
        LogUtils.d(TAG + ":存在TYPE_LINEAR_ACCELERATION");
      }
      if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
        LogUtils.d(TAG + ":存在TYPE_ACCELEROMETER");
      }
    }
  }

  /**
   * 摇动的监听接口
   */
  public interface OnShakeListener {
    public void onShake();
  }

  /**
   * 设置摇动的监听
   */
  public void setOnShakeListener(OnShakeListener listener) {
    this.mOnShakeListener = listener;
  }

  /**
   * 注册加速度传感器监听
   */
  public void onResume() {
    // 为加速度传感器注册监听器
    mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
  }

  public void onPause() {
    // 取消监听器
    mSensorManager.unregisterListener(this);
  }

  /**
   * 精度变化时的回调
   */
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
    LogUtils.i(TAG + ":onAccuracyChanged:accuracy=" + accuracy);
    LogUtils.i(TAG + ":onAccuracyChanged:sensor=" + sensor.toString());
  }

  /**
   * 传感器改变时回调
   */
  public void onSensorChanged(SensorEvent event) {
    // 获得x,y,z坐标
    if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
      // Values are in m/s² and include gravity, so a device lying flat already reads about 9.8 on
      // z. Any single axis over its limit triggers: for example, x = 21 fires even when y and z
      // are small, and every further sample above a limit fires again.
      float x = event.values[0];
      float y = event.values[1];
      float z = event.values[2];
      // 加速度超过阈值视为摇动
      if (Math.abs(x) > 20 || Math.abs(y) > 20 || Math.abs(z) > 29.5f) {
        //传感器摇动的震动
        vibrator.vibrate(100);
        // The listener is optional; the vibration happens even when none is set.
        if (mOnShakeListener != null) {
          mOnShakeListener.onShake();
        }
      }
    }
  }
}
