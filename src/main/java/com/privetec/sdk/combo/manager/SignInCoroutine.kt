/*
 * Runs one sign-in through ComboClient.signIn. On success it stores the user in IdPManager,
 * records push data and reports completion. It then either passes successAction to
 * showFangchenmiTipDialog, which happens only when the user has a fangchenmiTtl and the credential
 * is a PrivetecCredential, or calls successAction directly. Finally it reschedules or cancels the
 * kick-out timer. On InternalError it reports the failed completion and hands over to
 * IdPManager.signInFail.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.account.Credential
import com.privetec.sdk.combo.model.account.PrivetecCredential
import com.privetec.sdk.combo.model.account.User
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.core.utils.LogUtils

internal suspend fun signInCoroutine(
    credential: Credential,
    successAction: (User) -> Unit
) {
    // Only InternalError is caught; any other exception propagates to the caller without
    // signInCompletion being called.
    try {
        // 调用登录接口
        val user = ComboClient.signIn(credential)
        // 打印登录成功日志
        LogUtils.d(SignInSuccessTag, SignInUserMessage(user))
        // 保存用户信息
        IdPManager.user = user
        // 记录PushData
        PushManager.setPushData(user)
        // 登录回调通知
        IdPManager.signInCompletion(true, credential)
        // Copied into a local so the null check can smart-cast it.
        val fangchenmiTtl = user.fangchenmiTtl
        if (fangchenmiTtl != null) {
            // 带防沉迷时长的用户登录
            if (credential is PrivetecCredential) {
                // 使用Seayoo认证
                showFangchenmiTipDialog(successAction, user)
            } else {
                // 使用第三方认证
                successAction(user)
            }
        } else {
            // 无防沉迷时长的用户登录
            successAction(user)
        }
        // 更新自动踢出计时器
        user.fangchenmiTtl?.let {
            // fangchenmiTtl is in seconds. For example, 7200 schedules the kick-out 7,200,000 ms
            // later, in place of any kick-out pending from an earlier sign-in.
            IdPManager.handler.removeCallbacks(IdPManager.kickOutRunnable)
            IdPManager.handler.postDelayed(
                IdPManager.kickOutRunnable,
                it * 1000L
            )
        } ?: run {
            // A user without fangchenmiTtl cancels any kick-out still pending from an earlier
            // sign-in.
            IdPManager.handler.removeCallbacks(IdPManager.kickOutRunnable)
        }
    } catch (error: InternalError) {
        // The failure path reports completion before signInFail runs, matching the order used on
        // success.
        LogUtils.d(SignInTag, SignInFailMessage(error))
        // 登录回调通知
        IdPManager.signInCompletion(false, credential, error)
        // 登录失败处理
        IdPManager.signInFail(error, credential)
    }
}
