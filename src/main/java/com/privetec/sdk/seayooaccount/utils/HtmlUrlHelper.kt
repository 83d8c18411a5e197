/*
 * Builds tappable legal-notice text for a TextView. Each format method fills a string resource
 * with two link words, finds where those words land, and attaches a click span to each word that
 * opens a page through startWebContentActivity. The account agreement and privacy URLs are looked
 * up through GlobalParameters with built-in fallback URLs, while the two real-name notice links
 * use fixed constants.
 */
package com.privetec.sdk.seayooaccount.utils

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.startWebContentActivity
import com.privetec.sdk.seayooaccount.R

internal object HtmlUrlHelper {

    /**
     * Target of the first link in formatRealNameProtocolUrl; the next constant backs the second
     * link.
     */
    private const val DEFAULT_REAL_NAME_PROTOCOL_URL_VALUE =
        "https://www.nppa.gov.cn/xxfb/tzgs/201911/t20191119_666184.html"
    private const val DEFAULT_REAL_NAME_PLUS_PROTOCOL_URL_VALUE =
        "https://www.nppa.gov.cn/xxfb/tzgs/202108/t20210830_666285.html"

    // 希游账号协议地址
    internal fun getAgreementUrl(): String { // 用户协议
        // Called from inside onClick, so the URL is looked up again on every tap rather than when
        // the text is built.
        return GlobalParameters.getStringValue(
            "privetec_account_agreement_url",
            "https://account.privetec.com/agreement.html"
        )
    }

    // 希游账号隐私协议地址
    internal fun getPrivacyUrl(): String { // 隐私协议
        return GlobalParameters.getStringValue(
            "privetec_account_privacy_url",
            "https://account.privetec.com/privacy.html"
        )
    }

    /**
     * Sets the TextView's text, movement method and highlight colour, replacing whatever it held
     * before.
     */
    fun formatProtocolUrl(activity: Context, textView: TextView) {
        // 获取TextView显示的文字
        val userAgreement = activity.getString(R.string.combo_login_user_agreements_text)
        val privacyPolicy = activity.getString(R.string.combo_login_privacy_policy_text)
        val formatText = activity.resources.getString(R.string.combo_login_agreements_default_text)
        val text = String.format(formatText, userAgreement, privacyPolicy)

        val spanableInfo = SpannableStringBuilder(text)
        // indexOf finds the first match, so in the example "Terms" starts at 11 and its span
        // covers 11 to 16. If the formatted text lacks a word, indexOf gives -1 and setSpan
        // rejects the negative start, so the resource must contain both words.
        val userAgreementStart = text.indexOf(userAgreement)
        val privacyPolicyStart = text.indexOf(privacyPolicy)

        // 给从协议的文字单独设置点击
        spanableInfo.setSpan(
            object : ClickableSpan() {
                // activity is captured by the span and kept for as long as the TextView holds this
                // text.
                override fun onClick(widget: View) {
                    startWebContentActivity(activity, getAgreementUrl())
                }

                // super is not called, so the link only takes the theme colour and gets no
                // underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(activity, R.color.combo_theme_color)
                }
            },
            userAgreementStart,
            userAgreementStart + userAgreement.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanableInfo.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    startWebContentActivity(activity, getPrivacyUrl())
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(activity, R.color.combo_theme_color)
                }
            },
            privacyPolicyStart,
            privacyPolicyStart + privacyPolicy.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textView.text = spanableInfo
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans, and
        // taps do nothing.
        textView.movementMethod = LinkMovementMethod.getInstance()  //内容可点击
        // A transparent highlight stops the tapped word from getting a coloured background while
        // pressed.
        textView.highlightColor = ContextCompat.getColor(activity, R.color.transparent)  //显示透明的颜色
    }

    /**
     * Works like formatProtocolUrl, but with the real-name notice resources and the two constant
     * URLs instead of the GlobalParameters lookups.
     */
    fun formatRealNameProtocolUrl(activity: Context, textView: TextView) {
        val realNameProtocolText =
            activity.getString(R.string.combo_fangchenmi_notification_text)
        val realNameProtocolTextPlus =
            activity.getString(R.string.combo_fangchenmi_notification_further_text)
        val defaultText = activity.resources.getString(R.string.combo_real_name_text)
        val text = String.format(defaultText, realNameProtocolText, realNameProtocolTextPlus)

        val spannableInfo = SpannableStringBuilder(text)
        // Same rule as in formatProtocolUrl: both notice words must appear in the formatted text,
        // or setSpan is given -1.
        val realNameProtocolTextStart = text.indexOf(realNameProtocolText)
        val realNameProtocolTextPlusStart = text.indexOf(realNameProtocolTextPlus)

        spannableInfo.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    startWebContentActivity(activity, DEFAULT_REAL_NAME_PROTOCOL_URL_VALUE)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(activity, R.color.combo_theme_color)
                }
            },
            realNameProtocolTextStart,
            realNameProtocolTextStart + realNameProtocolText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableInfo.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    startWebContentActivity(activity, DEFAULT_REAL_NAME_PLUS_PROTOCOL_URL_VALUE)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(activity, R.color.combo_theme_color)
                }
            },
            realNameProtocolTextPlusStart,
            realNameProtocolTextPlusStart + realNameProtocolTextPlus.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textView.text = spannableInfo
        textView.movementMethod = LinkMovementMethod.getInstance()  //内容可点击
        textView.highlightColor = ContextCompat.getColor(activity, R.color.transparent)  //显示透明的颜色

    }


}
