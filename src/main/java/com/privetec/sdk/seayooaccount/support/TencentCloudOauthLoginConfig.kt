/*
 * Builds the UI configuration for the one-tap phone-number login authorization page: the caller's
 * content view, the number field, a login button, a two-part agreement line whose checkbox starts
 * unchecked and shakes when login is tapped unchecked, and a windowed page at bottom coordinate 0.
 * Screen density picks between two sets of sizes. The agreement and privacy links are read from
 * GlobalParameters on every call and fall back to the bundled defaults.
 */
package com.privetec.sdk.seayooaccount.support

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import com.rich.oauth.core.UIConfigBuild
import com.rich.oauth.util.AuthConstants
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.core.utils.getStringById
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.utils.ConfigKey
import com.privetec.sdk.seayooaccount.utils.DEFAULT_AGREEMENT_URL_VALUE
import com.privetec.sdk.seayooaccount.utils.DEFAULT_PRIVACY_URL_VALUE

object TencentCloudOauthLoginConfig {

    /**
     * The same resource name serves as both values for the enter and exit animations.
     */
    private const val ACTIVITY_ANIM = "privetec_account_quick_login_activity"

    /**
     * Computed getters, so a URL changed in GlobalParameters applies to the next config built.
     */
    private val agreementUrl: String
        get() = GlobalParameters.getStringValue(
            ConfigKey.PRIVETEC_ACCOUNT_AGREEMENT_URL,
            DEFAULT_AGREEMENT_URL_VALUE
        )
    private val privacyUrl: String
        get() = GlobalParameters.getStringValue(
            ConfigKey.PRIVETEC_ACCOUNT_PRIVACY_URL,
            DEFAULT_PRIVACY_URL_VALUE
        )

    /**
     * 返回 UIConfigBuild
     */
    fun getCustomUIConfigBuild(
        activity: Activity,
        contentView: View
    ): UIConfigBuild {

        val builder = UIConfigBuild.Builder()
        builder.authContentView = contentView
        // Densities above 340 get the larger set: e.g. 420 dpi gives number size 21, agreement
        // text 11 and window height 250, while 320 dpi gives 19, 9 and 249.
        val dpi = activity.resources.displayMetrics.densityDpi
        // 号码栏 Y 偏移量
        var numFieldOffsetY: Int = 64

        // 号码颜色
        val numColor: Int = ContextCompat.getColor(activity, R.color.combo_edittext_text_color)
        val numSize = if (dpi > 340) 21 else 19

        builder.numberColor = numColor
        builder.setNumberSize(numSize, true)
        builder.numberOffsetX = 0
        builder.numberOffsetY = numFieldOffsetY

        // 登录按钮背景
        builder.loginBtnBg = R.drawable.privetec_account_selector_round_button_blue
        // 登录按钮文字
        builder.loginBtnText = getStringById(R.string.combo_login_nvs_button)
        // 登录按钮文字大小
        builder.loginBtnTextSize = 14
        // 登录按钮文字是否加粗
        builder.loginBtnTextBold = false
        // 登录按钮宽度
        builder.loginBtnWidth = 280
        // 登录按钮高度
        builder.loginBtnHight = 44
        // 登录按钮 Y 偏移量
        builder.logBtnOffsetY = 109
        // 登录按钮文字颜色
        builder.loginBtnTextColor = Color.WHITE

        // 隐私条款协议是否默认选中checkbox
        builder.setProtocolSelected(false)

        //复选框未读情况下点击登录按钮动画
        builder.unCheckWay = AuthConstants.AUTHUNCHECKWAY_SHAKE

        // 服务协议文字第一段
        val firstPrivacy = getStringById(R.string.combo_login_user_agreements_text_nvs)
        // 服务协议文字段落1点击跳转网页的地址
        builder.setProtocol(firstPrivacy, agreementUrl)

        // 服务协议文字第二段
        val secondPrivacy = getStringById(R.string.combo_login_privacy_policy_text_nvs)
        // 服务协议文字段落2点击跳转网页的地址
        builder.setSecondProtocol(secondPrivacy, privacyUrl)

        // 自定义隐私条款内容，包含两段协议名称
        val endAgreement =
            String.format(
                getStringById(R.string.combo_login_agreements_nvs_text),
                firstPrivacy, secondPrivacy
            )

        // The format string takes the first and second agreement names in that order; they are the
        // same strings linked to agreementUrl and privacyUrl above.
        builder.privacyContentText = endAgreement
        // 是否显示书名号
        builder.setPrivacyBookSymbol(true)
        // 协议内容距离底部距离
        builder.privacyOffsetY_B = 45

        // 协议字号
        builder.privacyTextSize = if (dpi > 340) 11 else 9

        // 设置协议文字的字体颜色：协议名称、默认文字
        builder.setPrivacyColor(
            ContextCompat.getColor(activity, R.color.combo_theme_color), numColor
        )

        //是否勾选框和隐私协议不居中，居中： true   默认居顶部：false
        builder.setIsGravityCenter(false)
        // checkbox 所在位置，0代表第一条协议前面
        builder.checkBoxLocation = 0
        // 复选框图片尺寸
        builder.checkBoxImageWidth = 12
        builder.checkBoxImageheight = 12

        // 隐私条款页面导航栏背景
        builder.privacyNavBgColor = Color.BLUE
        // 隐私条款页面导航栏字体颜色
        builder.privacyNavTextColor = Color.BLUE
        // 隐私条款页面导航栏字号
        builder.privacyNavTextSize = 15

        // 隐私条款页面自定义标题栏布局
        val layout: Int = R.layout.privetec_account_oauth_privacy_title_layout
        builder.setPrivacyNavReturnBackClauseLayoutResID(layout)

        // 隐私条款自定义主题
        builder.setPrivacyTheme(R.style.Theme_MaterialComponents_DayNight_NoActionBar)

        // 授权页进场动画
        builder.setAuthPageActIn(
            ACTIVITY_ANIM,
            ACTIVITY_ANIM
        )
        // 授权页退场动画
        builder.setAuthPageActOut(
            ACTIVITY_ANIM,
            ACTIVITY_ANIM
        )

        // 登录页面的模式：true（窗口）或false（全屏）
        val height = if (dpi > 340) 250 else 249
        // Window mode with width 340 and the density-based height; the trailing backButton = false
        // assigns to the object that setAuthPageWindowBottom returns.
        builder.setAuthPageWindowMode(true)
            .setAuthPageWindowWith(340) // 登录页面宽度
            .setAuthPageWindowHight(height) // 登录页面的高度
            .setAuthPageWindowBottom(0) // 登录页对于屏幕的底部坐标
            .backButton = false

        // A new config is built on each call, with contentView as the page's custom content.
        return builder.build()
    }

}
