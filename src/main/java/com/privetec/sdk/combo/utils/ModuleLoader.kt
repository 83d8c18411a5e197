/*
 * Builds a ModuleMaps from a list of module names by creating each module's class through
 * reflection and filing the instance under every supported interface it implements. A name with no
 * matching Module, or whose class cannot be instantiated, is skipped without error. The result is
 * passed to complete synchronously, once, after all names are processed.
 */
package com.privetec.sdk.combo.utils

import com.privetec.sdk.combo.interfaces.IAd
import com.privetec.sdk.combo.interfaces.IAnalytics
import com.privetec.sdk.combo.interfaces.IErrorTracking
import com.privetec.sdk.combo.interfaces.IIdP
import com.privetec.sdk.combo.interfaces.ILifeCycle
import com.privetec.sdk.combo.interfaces.IPush
import com.privetec.sdk.combo.interfaces.IShare
import com.privetec.sdk.combo.interfaces.IStore
import com.privetec.sdk.combo.model.Module
import com.privetec.sdk.core.utils.ReflectModulesUtil

object ModuleLoader {
    internal fun initModuleList(
        modules: List<String>, complete: (ModuleMaps) -> Unit
    ) {
        val moduleMaps = ModuleMaps()
        // Lookup from name to enum entry; if two entries shared a moduleName, associateBy keeps
        // the later one.
        val moduleMap = Module.values().associateBy { it.moduleName }

        // A name listed twice creates a second instance, which replaces the first in every map it
        // lands in.
        modules.forEach { moduleName ->
            moduleMap[moduleName]?.let { module ->
                ReflectModulesUtil.newInstance(module.className, Any::class.java)
                    ?.let { instance ->
                        ReflectModulesUtil.getImplementedInterfaces(instance::class.java)
                            .forEach { interfaceName ->
                                when (interfaceName) {
                                    IIdP::class.java -> moduleMaps.idPMap[module] =
                                        instance as IIdP

                                    IAd::class.java -> moduleMaps.adMap[module] =
                                        instance as IAd

                                    IAnalytics::class.java -> moduleMaps.analyticsMap[module] =
                                        instance as IAnalytics

                                    IErrorTracking::class.java -> moduleMaps.errorTrackingMap[module] =
                                        instance as IErrorTracking

                                    ILifeCycle::class.java -> moduleMaps.lifeCycleMap[module] =
                                        instance as ILifeCycle

                                    IPush::class.java -> moduleMaps.pushMap[module] =
                                        instance as IPush

                                    IShare::class.java -> moduleMaps.shareMap[module] =
                                        instance as IShare

                                    IStore::class.java -> moduleMaps.storeMap[module] =
                                        instance as IStore
                                }
                            }
                    }
            }
        }

        complete(moduleMaps)
    }
}
