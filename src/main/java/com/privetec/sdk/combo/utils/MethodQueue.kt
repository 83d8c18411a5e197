/*
 * Buffers suspend actions in call order until a single decision: executeAll launches them all on
 * the main thread, and removeAll drops them all.
 */
package com.privetec.sdk.combo.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 初始化完成前调用的方法队列：按调用顺序保存，初始化结束后全部执行或全部丢弃
 */
internal class MethodQueue {
    private val actions = ArrayList<suspend () -> Unit>()

    /** A null action (a call with no failure callback) is not queued. */
    fun enqueue(action: (suspend () -> Unit)?) {
        action?.let { actions.add(it) }
    }

    /** Launches each queued action on the main dispatcher, in order, and empties the queue. */
    fun executeAll() {
        // The queue is emptied before anything is launched, so a later executeAll never repeats an
        // action.
        val queued = actions.toList()
        actions.clear()
        queued.forEach { action ->
            CoroutineScope(Dispatchers.Main).launch { action() }
        }
    }

    fun removeAll() {
        actions.clear()
    }
}
