/*
 * Small helpers: branches on a Boolean that may be null, number parsing that falls back to a
 * default, conversion between yuan text and cents, HTML and case conversion, and cached device
 * identifiers. The device id and the Android id are kept both in the default preference file and
 * in file-level fields. The setters write both places, and the getters read the file only while
 * the field is empty.
 */
package com.privetec.sdk.core.utils

import android.text.Html
import android.text.Spanned

import java.math.BigDecimal

/**
 * Null counts as false, so null runs no.
 */
fun Boolean?.analyze(yes: () -> Unit, no: () -> Unit) {
    if (true == this) {
        yes()
    } else {
        no()
    }
}

fun Boolean?.action(yes: () -> Unit = {}) {
    if (true == this) {
        yes()
    }
}

/**
 * Only NumberFormatException is caught, so "12.5" or " 7" gives the default.
 */
fun String.toSafeInt(defaultValue: Int) = try {
    toInt()
} catch (nfe: NumberFormatException) {
    printStackTrace { nfe }
    defaultValue
}

fun String.toSafeLong(defaultValue: Long) = try {
    toLong()
} catch (nfe: NumberFormatException) {
    printStackTrace { nfe }
    defaultValue
}

fun String.toSafeFloat(defaultValue: Float) = try {
    toFloat()
} catch (nfe: NumberFormatException) {
    printStackTrace { nfe }
    defaultValue
}

fun String.toSafeDouble(defaultValue: Double) = try {
    toDouble()
} catch (nfe: NumberFormatException) {
    printStackTrace { nfe }
    defaultValue
}

/**
 * Goes through the decimal text so 0.1 becomes "0.1" and then exactly 10, with no binary rounding
 * from multiplying the double.
 */
fun Double.toCent() = this.toString().toCent()
fun String?.toCent() = when {
    // Null or empty gives 0. A non-numeric string is not caught here and throws. The result is
    // truncated, not rounded: "12.345" becomes 1234.5, then 1234.
    null == this || isEmpty() -> 0
    else -> this.toBigDecimal().multiply(BigDecimal(100)).toInt()
}

/**
 * Dividing by 100 in BigDecimal is exact, so 1234 gives 12.34.
 */
fun Int.toYuan() = this.toBigDecimal().divide(BigDecimal(100)).toDouble()
fun String.toChannelAccountUid() = ACCOUNT_DELIMITER.let { delimiter ->
    indexOf(delimiter, ignoreCase = true).let { index ->
        when (index >= 0) {
            // Skips the two-character delimiter at its first occurrence, so "abc__123" gives
            // "123". Without a delimiter the string is returned unchanged.
            true -> substring(index + 2)
            else -> this
        }
    }
}

/**
 * Both branches parse in legacy mode; the split only avoids the deprecated call on Android 7 and
 * up.
 */
fun String.html(): Spanned = if (PlatformUtils.greaterEqualN()) {
    Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
} else {
    @Suppress("DEPRECATION")
    Html.fromHtml(this)
}

/* 将驼峰格式的字符串转换成下划线格式 */
fun String?.camelToUnderscore(): String {
    // Null gives the empty string.
    if (null == this) return ""

    val len = this.length
    val sb = StringBuilder(len)
    for (i in 0 until len) {
        val c = this[i]
        if (Character.isUpperCase(c)) {
            if (i > 0) {
                // A leading capital gets no underscore: "myUserId" gives "my_user_id", "Id" gives
                // "id". Each capital in a run is split: "URL" gives "u_r_l".
                sb.append("_")
            }
            sb.append(Character.toLowerCase(c))
        } else {
            sb.append(c)
        }
    }
    return sb.toString()
}

private const val ACCOUNT_DELIMITER = "__"
private const val UNIQUE_DEVICE_ID = "combo_sdk_unique_device_id"
/**
 * A process-wide cache; an empty value means it has not been loaded yet.
 */
private var deviceId = ""

/**
 * 设置设备ID信息
 * @param deviceId 取到的设备ID
 * */
fun SharePreferenceUtils.setDeviceId(deviceId: String) {
    // The file write is asynchronous, but the cache changes at once, so reads in this process see
    // the new id immediately.
    putString(UNIQUE_DEVICE_ID, deviceId)
    com.privetec.sdk.core.utils.deviceId = deviceId
}

fun SharePreferenceUtils.getDeviceId(): String {
    //如果缓存值为空，查询一下sp值并填充。
    if (deviceId.isEmpty()){
        // Only an empty cache triggers a read, so an empty stored value is read again on every
        // call.
        deviceId = getString(UNIQUE_DEVICE_ID, "")
    }
    return deviceId
}

private const val ANDROID_ID = "combo_sdk_android_id"
private var androidId = ""

/**
 * 设置AndroidID
 * @param androidId 取到的AndroidID
 * */
fun SharePreferenceUtils.setAndroidId(androidId: String) {
    putString(ANDROID_ID, androidId)
    com.privetec.sdk.core.utils.androidId = androidId
}

fun SharePreferenceUtils.getAndroidId(): String {
    //如果缓存值为空，查询一下sp值并填充。
    if (androidId.isEmpty()){
        androidId = getString(ANDROID_ID, "")
    }
    return androidId
}

//返回字符串中不同字符的个数
fun getCharactersCount(str:String):Int{
    // The count is case-sensitive and safe for empty text: "" gives 0 and "aA" gives 2, so an
    // empty id is always illegal.
    return str.toSet().size
}

//返回字符串是否不合法，不同字符数小于等于5就不合法
fun String.isDeviceIdIllegal():Boolean{
    // Counts distinct characters, so "aaaaaa1234" has 5 and is illegal.
    return getCharactersCount(this) <= 5
}
