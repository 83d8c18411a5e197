/*
 * Single callback for a kick-out event, carrying a shouldExit flag.
 */
package com.privetec.sdk.combo

public interface KickOutListener {

    public fun onKickOut(shouldExit: Boolean)
}
