package com.privetec.sdk.seayooaccount.support

/**
 *  Privetec Account SDK 参数
 *  vs
 *  Privetec Account SDK 返回数据
 */
object ParamsKey {

    /**
     * 隐藏登录返回按钮
     */
    const val LOGIN_BACK_HIDE: String = "back_hide"

    /**
     *  操作
     */
    const val ACTION: String = "action"

    /**
     * Changing any value here breaks every caller that reads or writes the old key.
     */
    const val DEVICE_GRANT_TICKET: String = "device_grant_ticket"

}
