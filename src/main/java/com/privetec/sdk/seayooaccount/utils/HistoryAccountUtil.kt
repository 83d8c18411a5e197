/*
 * Converts account info into a history entry with user id, mobile and token, stamped with the
 * conversion time in milliseconds.
 */
package com.privetec.sdk.seayooaccount.utils

import com.privetec.sdk.seayooaccount.entity.AccountInfo
import com.privetec.sdk.seayooaccount.entity.HistoryAccount

private const val TAG = "HistoryAccountUtil# "

/**
 * 将AccountInfo 转换为 HistoryAccount
 * @param account 用户信息
 * @return 历史用户账号信息
 */
fun convertAccountInfo(account: AccountInfo): HistoryAccount {
    return HistoryAccount(
        account.userId,
        account.mobile,
        account.token,
        System.currentTimeMillis()
    )
}
