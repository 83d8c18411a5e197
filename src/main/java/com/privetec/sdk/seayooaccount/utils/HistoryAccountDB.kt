/*
 * Keeps a local table of previously signed-in accounts by wrapping the account database's history
 * DAO in suspend functions. Each DAO call except the row count prints and swallows any Exception
 * or Error, so reads return null and writes do nothing. saveOrUpdate is the write path: it rejects
 * accounts without a token, looks the user up by userId, and either updates that row or trims the
 * table and inserts a new one.
 */
package com.privetec.sdk.seayooaccount.utils

import android.content.Context
import com.privetec.sdk.core.utils.ApplicationContextProvider
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.printStackTrace
import com.privetec.sdk.core.utils.toJson
import com.privetec.sdk.seayooaccount.db.privetecAccountDatabase
import com.privetec.sdk.seayooaccount.entity.AccountInfo
import com.privetec.sdk.seayooaccount.entity.HistoryAccount

/**
 * The default argument applies !! to the provider's context, so constructing without an argument
 * throws if that context is null.
 */
class HistoryAccountDB(context: Context = ApplicationContextProvider.autoContext!!) {

    private val historyAccountDao = privetecAccountDatabase(context).historyAccountDao()

    /**
     * Null comes from either a null DAO result or a failed query, so callers cannot tell the two
     * apart.
     */
    suspend fun loadAll(): MutableList<HistoryAccount>? {
        try {
            // apply returns the same list after logging each entry.
            return historyAccountDao.getAllInfo()?.toMutableList()?.apply {
                forEach {
                    LogUtils.d({ "HistoryAccountUtil# " }) { "loadAll  => ${it.toJson()}" }
                }
            }


        } catch (e: Exception) {
            printStackTrace { e }
        } catch (e: Error) {
            printStackTrace { e }
        }
        return null
    }

    /**
     * 获取最后一次登录的用户
     */
    suspend fun getLastLoggedInAccount(): HistoryAccount? {
        try {
            return historyAccountDao.getLatestLoggedInUser()
        } catch (e: Exception) {
            printStackTrace { e }
        } catch (e: Error) {
            printStackTrace { e }
        }
        return null
    }

    suspend fun delete(historyAccount: HistoryAccount) {
        try {
            historyAccountDao.delete(historyAccount)
        } catch (e: Exception) {
            printStackTrace { e }
        } catch (e: Error) {
            printStackTrace { e }
        }
    }

    suspend fun deleteInfoByUserId(userId: String?) {
        try {
            LogUtils.d({ "HistoryAccountUtil# " }) { "deleteInfoByUserId  => $userId" }
            historyAccountDao.deleteInfoByUserId(userId)
        } catch (e: Exception) {
            printStackTrace { e }
        } catch (e: Error) {
            printStackTrace { e }
        }
    }

    /**
     * Returns the converted record whenever the token is non-empty, even if the write failed,
     * because save and update swallow their errors.
     */
    suspend fun saveOrUpdate(account: AccountInfo): HistoryAccount? {
        LogUtils.d({ "HistoryAccountUtil# " }) { "saveOrUpdate called" }
        if (account.token.isEmpty()) {
            LogUtils.d({ "HistoryAccountUtil# " }) { "saveOrUpdate token is empty return" }
            return null
        }
        LogUtils.d({ "HistoryAccountUtil# " }) { "saveOrUpdate  => ${account.userId}" }
        val historyAccount = getAccountById(account.userId)
        val accountInfo = convertAccountInfo(account)
        if (historyAccount != null) {
            LogUtils.d({ "HistoryAccountUtil# " }) { "update  => $accountInfo" }
            update(accountInfo)
        } else {
            // keep at most three history accounts: drop the third before inserting a new one
            if (historyAccountDao.getRowCount() == 3) {
                // Which account is dropped depends on the order getAllInfo returns: rows A, B, C
                // leave A and B before the insert.
                loadAll()?.get(2)?.let { delete(it) }
            }
            LogUtils.d({ "HistoryAccountUtil# " }) { "insert  => $accountInfo" }
            save(accountInfo)
        }
        return accountInfo
    }


    /**
     * A null result means either no row or a failed lookup, and in both cases saveOrUpdate takes
     * the insert path.
     */
    private suspend fun getAccountById(userId: String): HistoryAccount? {
        try {
            return historyAccountDao.getInfoByUserId(userId)
        } catch (e: Exception) {
            printStackTrace { e }
        } catch (e: Error) {
            printStackTrace { e }
        }
        return null
    }

    /**
     * 保存用户信息到表
     */
    private suspend fun save(historyAccount: HistoryAccount) {
        try {
            historyAccountDao.insert(historyAccount)
        } catch (e: Exception) {
            printStackTrace { e }
        } catch (e: Error) {
            printStackTrace { e }
        }
    }

    /**
     * 更新用户信息到表里面
     */
    private suspend fun update(historyAccount: HistoryAccount) {
        try {
            historyAccountDao.update(historyAccount)
        } catch (e: Exception) {
            printStackTrace { e }
        } catch (e: Error) {
            printStackTrace { e }
        }
    }


}
