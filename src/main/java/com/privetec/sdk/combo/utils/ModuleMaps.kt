/*
 * Holds the module instances sorted by capability, one map per interface, each keyed by the Module
 * that supplied it.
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
import java.util.EnumMap

/**
 * Default arguments are evaluated on each construction, so every instance gets its own empty maps;
 * EnumMap iterates keys in Module declaration order, not insertion order.
 */
data class ModuleMaps(
    val idPMap: EnumMap<Module, IIdP> = EnumMap(Module::class.java),
    val adMap: EnumMap<Module, IAd> = EnumMap(Module::class.java),
    val analyticsMap: EnumMap<Module, IAnalytics> = EnumMap(Module::class.java),
    val errorTrackingMap: EnumMap<Module, IErrorTracking> = EnumMap(Module::class.java),
    val lifeCycleMap: EnumMap<Module, ILifeCycle> = EnumMap(Module::class.java),
    val pushMap: EnumMap<Module, IPush> = EnumMap(Module::class.java),
    val shareMap: EnumMap<Module, IShare> = EnumMap(Module::class.java),
    val storeMap: EnumMap<Module, IStore> = EnumMap(Module::class.java),
)
