/*
 * Routes every register, post and sticky post to EventBus.getDefault(), so all parts of the SDK
 * share one bus.
 */
package com.privetec.sdk.core.bus

import org.greenrobot.eventbus.EventBus

/**
 * The SDK's event bus, over the default greenrobot EventBus. An object, so features add their own
 * `fun Bus.x()` posting helpers.
 */
object Bus {

    /**
     * Lifecycle callbacks can run register again before the matching unregister (a new activity is
     * created before the old one is destroyed), and EventBus throws on a second registration.
     */
    fun register(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber)
        }
    }

    fun unregister(subscriber: Any) {
        EventBus.getDefault().unregister(subscriber)
    }

    /**
     * Delivers only to subscribers registered at the time of the post. A post with none registered
     * is not kept, unlike postSticky.
     */
    fun post(event: Any) {
        EventBus.getDefault().post(event)
    }

    /** The last sticky event of each type is kept and delivered to subscribers that register later. */
    fun postSticky(event: Any) {
        EventBus.getDefault().postSticky(event)
    }
}
