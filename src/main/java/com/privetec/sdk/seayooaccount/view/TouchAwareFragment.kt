/*
 * Marks a fragment that wants to be told of user interaction.
 */
package com.privetec.sdk.seayooaccount.view

interface TouchAwareFragment {
    fun onUserInteraction()
}
