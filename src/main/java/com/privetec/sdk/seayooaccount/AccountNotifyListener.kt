package com.privetec.sdk.seayooaccount

import com.privetec.sdk.seayooaccount.entity.LinkSuccessResult
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult

/**
 * 账号模块回调接口
 */
internal interface AccountNotifyListener {
    /**
     * 登录成功  result：返回一个当前登录成功后的结果实体
     */
    fun onLoginSuccess(result: LoginSuccessResult)

    /**
     * 登录取消
     */
    fun onLoginCancel()

    /**
     * 退出账号
     */
    fun onLogoutSuccess()

    /**
     * 渠道登录并绑定账号成功
     */
    fun onLinkAccountSuccess(result: LinkSuccessResult)
}
