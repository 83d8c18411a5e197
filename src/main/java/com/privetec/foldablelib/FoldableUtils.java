/*
 * Detects whether an Android device supports a hinge angle, and reads one hinge angle on demand;
 * every failure becomes false or -1 rather than an exception. isFoldable checks the declared
 * system feature first and probes for a sensor only if that fails, and neither check opens a
 * listener. The sensor probe and the one-shot read both get the sensor type from
 * getHingeSensorTypeConstant, which reads the platform constant by reflection. tryGetUnityActivity
 * supplies a Context from a static field read by reflection, so callers that have no Context can
 * pass its result into the other methods.
 */
package com.privetec.foldablelib;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 折叠屏工具类
 *
 * 用于检测设备是否支持折叠屏（特征/传感器探测），并尝试获取铰链角度（one-shot）。
 *
 * 说明：
 * - isFoldable / hasHingeAngleFeature / hasHingeAngleSensor：
 *   用于判定“设备是否具备折叠屏能力”，不触发传感器监听。
 * - tryGetOneShotHingeAngle：
 *   仅在明确需要角度时调用；内部会“注册 -> 等待一次事件 -> 立即反注册”。
 *
 * 兼容性：
 * - TYPE_HINGE_ANGLE 常量通过反射读取，并带有候选值回退。
 * - 任何探测/反射/注册失败均不抛异常，仅返回默认值（false 或 -1）。
 */
public final class FoldableUtils {
    private FoldableUtils() {}

    /**
     * 先做系统 Feature 检测，再做传感器存在性检测（均不触发监听）。
     *
     * @param context 任意 Context（推荐传入 Activity）
     * @return true 表示设备支持铰链角度能力（折叠屏能力）
     */
    public static boolean isFoldable(Context context) {
        if (context == null) return false;
        // A declared feature is enough on its own; the sensor probe runs only when the feature is
        // absent or the API level is below 30.
        if (hasHingeAngleFeature(context)) return true;
        return hasHingeAngleSensor(context);
    }

    /**
     * 在 Unity 环境下尝试通过反射获取当前 Activity。
     *
     * 说明：
     * - 该方法不直接依赖 Unity jar。
     * - 若反射失败，返回 null。
     *
     * @return 当前 Activity 或 null
     */
    public static Context tryGetUnityActivity() {
        try {
            Class<?> unityPlayerCls = Class.forName("com.unity3d.player.UnityPlayer");
            Field f = unityPlayerCls.getDeclaredField("currentActivity");
            // Any failure here, including the class not being present, ends in the catch and
            // yields null.
            f.setAccessible(true);
            Object v = f.get(null);
            return (v instanceof Context) ? (Context) v : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Android 11+ 系统特性：android.hardware.sensor.hinge_angle
     *
     * 只探测能力，不打开角度传感器。
     *
     * @param context Context
     * @return true 表示系统声明支持该特性
     */
    public static boolean hasHingeAngleFeature(Context context) {
        if (context == null) return false;
        // The feature is only queried on API 30 (R) and above; older releases go straight to
        // false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                return context.getPackageManager().hasSystemFeature("android.hardware.sensor.hinge_angle");
            } catch (Throwable ignored) {}
        }
        return false;
    }

    /**
     * 传感器探测：判断设备是否存在铰链角度传感器。
     *
     * 说明：
     * - 仅 getDefaultSensor 探测存在性，不注册监听。
     * - 采用反射常量 + 多候选值依次探测。
     *
     * @param context Context
     * @return true 表示检测到铰链角度传感器
     */
    public static boolean hasHingeAngleSensor(Context context) {
        if (context == null) return false;
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sm == null) return false;
        try {
            // The reflected or fallback type is tried first; if this call throws, the outer catch
            // returns false and the candidates are never tried.
            if (sm.getDefaultSensor(getHingeSensorTypeConstant()) != null) return true;

            int[] fallbackCandidates = new int[]{36, 33171006};
            for (int candidate : fallbackCandidates) {
                // Each candidate has its own try, so an exception on one does not stop the next
                // from being probed.
                try {
                    if (sm.getDefaultSensor(candidate) != null) return true;
                } catch (Throwable ignored) {
                    // ignore invalid type
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * One-shot 获取铰链角度（仅在明确需要角度时调用）。
     *
     * 行为：
     * - registerListener 注册后最多等待 150ms 的一次 onSensorChanged，然后立即 unregister。
     * - 失败返回 -1，不抛异常。
     *
     * @param context Context
     * @return 四舍五入后的角度；失败返回 -1
     */
    public static int tryGetOneShotHingeAngle(Context context) {
        if (context == null) return -1;
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sm == null) return -1;

        Sensor s = sm.getDefaultSensor(getHingeSensorTypeConstant());
        if (s == null) return -1;

        // The latch blocks the calling thread until the first usable event or the timeout,
        // whichever comes first; the one-element array lets the anonymous listener write the
        // result.
        final CountDownLatch latch = new CountDownLatch(1);
        final int[] result = new int[]{-1};
        final SensorEventListener listener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // Empty events do not count down the latch, so the caller keeps waiting until the
                // timeout.
                if (event == null || event.values == null || event.values.length <= 0) return;
                // For example, 179.6 rounds to 180 and 45.4 rounds to 45.
                result[0] = Math.round(event.values[0]);
                try {
                    sm.unregisterListener(this);
                } catch (Throwable ignored) {}
                latch.countDown();
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };

        try {
            boolean ok = sm.registerListener(listener, s, SensorManager.SENSOR_DELAY_NORMAL);
            if (!ok) return -1;
            // The await's return value is ignored; on a timeout or interrupt, result still holds
            // -1.
            latch.await(150, TimeUnit.MILLISECONDS);
        } catch (Throwable ignored) {
        } finally {
            try {
                // Running in finally, this unregisters after a timeout or exception too, and may
                // repeat the unregister already done in onSensorChanged.
                sm.unregisterListener(listener);
            } catch (Throwable ignored) {}
        }
        return result[0];
    }

    /**
     * 获取 TYPE_HINGE_ANGLE 常量值，并做兼容回退。
     *
     * @return Sensor.TYPE_HINGE_ANGLE（可用则返回真实值），否则返回候选值之一
     */
    private static int getHingeSensorTypeConstant() {
        try {
            // getField sees only public fields; where TYPE_HINGE_ANGLE does not exist it throws
            // and control falls to the candidates.
            Field f = Sensor.class.getField("TYPE_HINGE_ANGLE");
            Object v = f.get(null);
            if (v instanceof Integer) return (Integer) v;
        } catch (Throwable ignored) {}

        int[] candidates = new int[]{36, 33171006};
        for (int t : candidates) {
            if (t > 0) return t;
        }
        return 36;
    }
}
