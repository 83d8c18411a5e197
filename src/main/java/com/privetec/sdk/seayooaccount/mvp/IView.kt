/*
 * Base view shared by the screens above, providing toasts and a login loading indicator that by
 * default uses a delay of 400.
 */
package com.privetec.sdk.seayooaccount.mvp

internal interface IView {
    fun showLoginLoading(delayTime: Long = 400)
    fun showToast(msg: String)
    fun stopLoginLoading()
}
