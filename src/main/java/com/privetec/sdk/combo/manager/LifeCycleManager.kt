/*
 * Fans out each application and activity callback of ILifeCycle to a set of per-module ILifeCycle
 * handlers, so that one host call reaches every registered module. loadModules hands in the
 * EnumMap once. Every override then walks that map and forwards its arguments unchanged to each
 * entry. An EnumMap iterates in the declaration order of its enum keys, so modules receive a
 * callback in Module order, not in insertion order. The map is the only shared state, and
 * loadModules has to run before the first callback for any module to be reached.
 */
package com.privetec.sdk.combo.manager

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import com.privetec.sdk.combo.interfaces.ILifeCycle
import com.privetec.sdk.combo.model.Module
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.printStackTrace
import java.util.EnumMap

/**
 * This is a Kotlin object, so one instance serves the whole process and all callers share the same
 * loaded map.
 */
internal object LifeCycleManager : ILifeCycle {
    private const val TAG = "LifeCycleManager# "
    /**
     * Stays uninitialised until loadModules runs. Reading it earlier throws
     * UninitializedPropertyAccessException, which every override hits inside its try, so the
     * exception is caught and printed and the callback reaches no module.
     */
    private lateinit var lifeCycleMap: EnumMap<Module, ILifeCycle>

    /**
     * Keeps the caller's map itself rather than a copy, so entries the caller adds or removes
     * later are seen by the next callback. A second call replaces the whole set, and an empty map
     * makes every callback do nothing.
     */
    internal fun loadModules(lifeCycleMap: EnumMap<Module, ILifeCycle>) {
        this.lifeCycleMap = lifeCycleMap
    }

    override fun onApplicationAttachBaseContext(base: Context) {
        LogUtils.d({ TAG }, { "init modules start" })
        // The try wraps the whole loop, not each call. If, say, the second of three modules
        // throws, the third never gets this callback, and the exception is only printed, never
        // rethrown to the host. Every override below follows the same pattern.
        try {
            for ((_, lifeCycle) in lifeCycleMap) {
                lifeCycle.onApplicationAttachBaseContext(base)
            }
        } catch (e: Exception) {
            { e }.printStackTrace()
        }
    }

    override fun onApplicationCreate(application: Application) {
        try {
            for ((_, lifeCycle) in lifeCycleMap) {
                lifeCycle.onApplicationCreate(application)
            }
        } catch (e: Exception) {
            { e }.printStackTrace()
        }
    }

    /**
     * savedInstanceState is forwarded as given, including null when the activity has no saved
     * state, so each module must handle null itself.
     */
    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        LogUtils.d({ TAG }, { "onCreate" })
        try {
            for ((_, lifeCycle) in lifeCycleMap) {
                lifeCycle.onCreate(activity, savedInstanceState)
            }
        } catch (e: Exception) {
            { e }.printStackTrace()
        }
    }

    override fun onStart(activity: Activity) {
        try {
            for ((_, lifeCycle) in lifeCycleMap) {
                lifeCycle.onStart(activity)
            }
        } catch (e: Exception) {
            { e }.printStackTrace()
        }
    }

    override fun onRestart(activity: Activity) {
        try {
            for ((_, lifeCycle) in lifeCycleMap) {
                lifeCycle.onRestart(activity)
            }
        } catch (e: Exception) {
            { e }.printStackTrace()
        }
    }

    override fun onResume(activity: Activity) {
        try {
            for ((_, lifeCycle) in lifeCycleMap) {
                lifeCycle.onResume(activity)
            }
        } catch (e: Exception) {
            { e }.printStackTrace()
        }
    }

    override fun onPause(activity: Activity) {
        try {
            for ((_, lifeCycle) in lifeCycleMap) {
                lifeCycle.onPause(activity)
            }
        } catch (e: Exception) {
            { e }.printStackTrace()
        }
    }

    override fun onStop(activity: Activity) {
        try {
            for ((_, lifeCycle) in lifeCycleMap) {
                lifeCycle.onStop(activity)
            }
        } catch (e: Exception) {
            { e }.printStackTrace()
        }
    }

    override fun onDestroy(activity: Activity) {
        try {
            for ((_, lifeCycle) in lifeCycleMap) {
                lifeCycle.onDestroy(activity)
            }
        } catch (e: Exception) {
            { e }.printStackTrace()
        }
    }

    override fun onNewIntent(activity: Activity, intent: Intent?) {
        try {
            for ((_, lifeCycle) in lifeCycleMap) {
                lifeCycle.onNewIntent(activity, intent)
            }
        } catch (e: Exception) {
            { e }.printStackTrace()
        }
    }

    override fun onSaveInstanceState(activity: Activity, outState: Bundle) {
        try {
            for ((_, lifeCycle) in lifeCycleMap) {
                lifeCycle.onSaveInstanceState(activity, outState)
            }
        } catch (e: Exception) {
            { e }.printStackTrace()
        }
    }

    override fun onRestoreInstanceState(activity: Activity, savedInstanceState: Bundle) {
        try {
            for ((_, lifeCycle) in lifeCycleMap) {
                lifeCycle.onRestoreInstanceState(activity, savedInstanceState)
            }
        } catch (e: Exception) {
            { e }.printStackTrace()
        }
    }

    override fun onConfigurationChanged(activity: Activity, newConfig: Configuration) {
        try {
            for ((_, lifeCycle) in lifeCycleMap) {
                lifeCycle.onConfigurationChanged(activity, newConfig)
            }
        } catch (e: Exception) {
            { e }.printStackTrace()
        }
    }

    /**
     * requestCode and resultCode reach every module unfiltered, so each module has to check
     * whether the request code belongs to it.
     */
    override fun onActivityResult(
        activity: Activity, requestCode: Int, resultCode: Int, data: Intent?
    ) {
        try {
            for ((_, lifeCycle) in lifeCycleMap) {
                lifeCycle.onActivityResult(activity, requestCode, resultCode, data)
            }
        } catch (e: Exception) {
            { e }.printStackTrace()
        }
    }

    /**
     * The permissions and grantResults arrays are the same instances for all modules, so a module
     * that writes into them changes what later modules see.
     */
    override fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        try {
            for ((_, lifeCycle) in lifeCycleMap) {
                lifeCycle.onRequestPermissionsResult(activity, requestCode, permissions, grantResults)
            }
        } catch (e: Exception) {
            { e }.printStackTrace()
        }
    }

    override fun onBackPressed(activity: Activity) {
        try {
            for ((_, lifeCycle) in lifeCycleMap) {
                lifeCycle.onBackPressed(activity)
            }
        } catch (e: Exception) {
            { e }.printStackTrace()
        }
    }

    override fun onWindowFocusChanged(activity: Activity, hasFocus: Boolean) {
        try {
            for ((_, lifeCycle) in lifeCycleMap) {
                lifeCycle.onWindowFocusChanged(activity, hasFocus)
            }
        } catch (e: Exception) {
            { e }.printStackTrace()
        }
    }

    /**
     * Returns nothing, so no module can report that it consumed the key, and every module sees
     * every key event.
     */
    override fun onKeyDown(activity: Activity, keyCode: Int, event: KeyEvent?) {
        try {
            for ((_, lifeCycle) in lifeCycleMap) {
                lifeCycle.onKeyDown(activity, keyCode, event)
            }
        } catch (e: Exception) {
            { e }.printStackTrace()
        }
    }
}
