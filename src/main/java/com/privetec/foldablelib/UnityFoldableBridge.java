package com.privetec.foldablelib;

/**
 * 给 Unity C# 调用的轻量桥接类。
 *
 * 说明：
 * - 通过反射获取当前 Unity currentActivity，然后转调内核工具方法；
 * - FoldableUtils 本身不依赖 Unity jar。
 *
 * 静态方法列表：
 * - isFoldable(): 判断设备是否具备折叠屏能力
 * - hasHingeAngleFeature(): 判断系统是否声明 android.hardware.sensor.hinge_angle
 * - hasHingeAngleSensor(): 判断是否存在铰链角度传感器
 * - getHingeAngleOrMinusOne(): 获取铰链角度（one-shot），失败返回 -1
 */
public final class UnityFoldableBridge {
    private UnityFoldableBridge() {}

    /**
     * 判断设备是否具备折叠屏能力。
     *
     * 说明：底层通过“系统特性/传感器存在性”探测，不触发传感器监听。
     *
     * @return true 表示支持铰链角度能力
     */
    public static boolean isFoldable() {
        // currentActivity is re-read on every call; while it is null this returns false.
        return FoldableUtils.isFoldable(FoldableUtils.tryGetUnityActivity());
    }

    /**
     * 判断系统是否声明 android.hardware.sensor.hinge_angle。
     *
     * 说明：仅在 API 30 及以上检测，低版本恒为 false。
     *
     * @return true 表示声明支持
     */
    public static boolean hasHingeAngleFeature() {
        return FoldableUtils.hasHingeAngleFeature(FoldableUtils.tryGetUnityActivity());
    }

    /**
     * 判断是否存在铰链角度传感器（仅探测存在性，不主动监听）。
     *
     * @return true 表示存在铰链角度传感器
     */
    public static boolean hasHingeAngleSensor() {
        return FoldableUtils.hasHingeAngleSensor(FoldableUtils.tryGetUnityActivity());
    }

    /**
     * 获取铰链角度（one-shot）。只有你明确要角度时才应该调用它。
     *
     * @return 角度；失败返回 -1
     */
    public static int getHingeAngleOrMinusOne() {
        // Blocks the calling thread for up to 150ms; returns -1 when no activity, sensor or event
        // is available.
        return FoldableUtils.tryGetOneShotHingeAngle(FoldableUtils.tryGetUnityActivity());
    }
}
