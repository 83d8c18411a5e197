/*
 * Small helpers for the account SDK: null-aware Boolean branching, a debounced click handler,
 * lookup of localized error text by code, and storage of the last logged-in credential. The
 * credential is kept as one JSON string under one key in the privetec_account preferences file, so
 * setLastPrivetecAccount overwrites any earlier value and getLastPrivetecAccount parses it back.
 */
package com.privetec.sdk.seayooaccount.support

import android.view.View
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.model.account.PrivetecCredential
import com.privetec.sdk.core.utils.ApplicationContextProvider
import com.privetec.sdk.core.utils.SharePreferenceUtils
import com.privetec.sdk.core.utils.getString
import com.privetec.sdk.core.utils.printStackTrace
import com.privetec.sdk.core.utils.toJson

private const val LAST_PRIVETEC_ACCOUNT = "last_privetec_account"

/**
 * Shared by every View that uses action, so a tap on one view also blocks taps on any other view
 * for the next 300 ms.
 */
private var lastClickActionTimestamp: Long = 0

/**
 * invoke and yes run the block only when the receiver is exactly true, while no runs it for both
 * false and null; each returns the receiver so calls chain, e.g. flag.yes { a() }.no { b() }.
 */
operator fun Boolean?.invoke(exe: () -> Unit) = this.also { if (true == this) exe() }

fun Boolean?.yes(yesAction: () -> Unit) = this.also { if (true == this) yesAction() }

fun Boolean?.no(noAction: () -> Unit) = this.also { if (true != this) noAction() }

/**
 * Reading returns a fresh no-op lambda, not the handler that was set.
 */
var View.action: () -> Unit
    get() = {}
    set(value) {
        // 300ms 内的重复点击不响应
        setOnClickListener {
            if ((System.currentTimeMillis() - lastClickActionTimestamp) > 300L) {
                lastClickActionTimestamp = System.currentTimeMillis()
                value()
            }
        }
    }

/**
 * Looks up a string resource named prefix_code, e.g. "1001".getErrorString("login_error") reads
 * login_error_1001; if the lookup throws, or autoContext is null and !! throws, the code itself is
 * returned.
 */
fun String.getErrorString(errorNamePrefix: String): String {
    var errorDesc: String = this
    try {
        val nameStr = "${errorNamePrefix}_$this"
        errorDesc = getString(nameStr, ApplicationContextProvider.autoContext!!)
    } catch (e: Exception) {
        printStackTrace { e }
    } catch (e: Error) {
        printStackTrace { e }
    }
    return errorDesc
}

/**
 * 获取本地存储账号
 * @return PrivetecCredential
 */
fun SharePreferenceUtils.getLastPrivetecAccount(): PrivetecCredential? {
    val lastPrivetecAccount = this.getString(
        LAST_PRIVETEC_ACCOUNT, "", spFileName = "privetec_account"
    )
    // Malformed JSON is logged and yields null instead of propagating.
    return try {
        Gson().fromJson(
            lastPrivetecAccount,
            object : TypeToken<PrivetecCredential>() {}.type
        )
    } catch (e: JsonParseException) {
        printStackTrace { e }
        null
    } catch (e: Exception) {
        printStackTrace { e }
        null
    }
}

/**
 * 本地存储登录账号
 */
fun SharePreferenceUtils.setLastPrivetecAccount(privetecAccount: PrivetecCredential) {
    this.putString(
        LAST_PRIVETEC_ACCOUNT, privetecAccount.toJson(),
        spFileName = "privetec_account"
    )
}
