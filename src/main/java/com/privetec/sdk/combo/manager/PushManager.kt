/*
 * Fans push operations out to every IPush implementation in pushMap, which loadModules must assign
 * before setup or any other call touches it. setup stores the activity weakly, so later alias and
 * tag updates can reach the modules without keeping the activity alive. If the activity has been
 * collected, those updates are silently skipped.
 */
package com.privetec.sdk.combo.manager

import android.app.Activity
import com.privetec.sdk.combo.interfaces.IPush
import com.privetec.sdk.combo.model.Module
import com.privetec.sdk.combo.model.account.User
import com.privetec.sdk.combo.parmeters.GlobalParameters
import java.lang.ref.WeakReference
import java.util.EnumMap

object PushManager {

    private const val tag = "PushManager"
    private var cacheActivity: WeakReference<Activity>? = null

    internal lateinit var pushMap: EnumMap<Module, IPush>

    internal fun loadModules(pushMap: EnumMap<Module, IPush>) {
        this.pushMap = pushMap
    }

    fun setup(activity: Activity, distro: String) {
        cacheActivity?.clear()
        cacheActivity = WeakReference(activity)
        pushMap.forEach {
            it.value.setup(activity, distro)
        }
    }

    /**
     * Returns the first module's token in EnumMap order, which follows Module ordinal order. It
     * returns null when upush_android_enabled is off or no module is registered.
     */
    fun getDeviceToken(): String? {
        if (!GlobalParameters.getBooleanValue("upush_android_enabled")) {
            return null
        }
        for (entry in pushMap) {
            return entry.value.deviceToken
        }
        return null
    }

    fun setPushData(
        user: User?
    ) {
        // A null user, or one with no aliases or tags, leads to no module calls for that part.
        setAliases(user?.upushAliases)
        setTags(user?.upushTags)
    }

    private fun setAliases(upushAliases: Map<String, String>?) {
        if (upushAliases.isNullOrEmpty()) return

        withActivity { activity: Activity ->
            pushMap.forEach { entry: Map.Entry<Module, IPush> ->
                entry.value.setAliases(activity, upushAliases)
            }
        }
    }

    private fun setTags(upushTags: Array<String>?) {
        if (upushTags.isNullOrEmpty()) return

        withActivity { activity: Activity ->
            pushMap.forEach { entry: Map.Entry<Module, IPush> ->
                entry.value.setTags(activity, upushTags)
            }
        }
    }

    private fun withActivity(activityAction: (Activity) -> Unit,) {
        val activity = cacheActivity?.get()
        if (activity != null) {
            activityAction(activity)
        }
    }
}
