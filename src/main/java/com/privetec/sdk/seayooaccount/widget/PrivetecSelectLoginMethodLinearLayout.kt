/*
 * Offers an OTP tab and a password tab for choosing a login method. Both constructors inflate the
 * layout, look up the two TextViews and then wire their clicks in initView. A tap gives the tapped
 * tab the active colour and the other tab the inactive colour, then notifies the listener. No tab
 * is highlighted by this code until the first tap, so the starting colours come from the layout.
 */
package com.privetec.sdk.seayooaccount.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.privetec.sdk.seayooaccount.R

class PrivetecSelectLoginMethodLinearLayout : LinearLayout {
    /**
     * Optional; while it is null, taps still recolour the tabs, but no listener is notified.
     */
    private var loginMethodListener: OnLoginMethodSelectedListener? = null
    private lateinit var tvLoginOtp: TextView
    private lateinit var tvLoginPassword: TextView

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.privetec_account_login_method_linear_layout, this, true)
        tvLoginOtp = findViewById(R.id.privetec_account_login_fragment_tv_login_otp)
        tvLoginPassword = findViewById(R.id.privetec_account_login_fragment_tv_login_password)
        initView()
    }

    constructor(context: Context) : super(context) {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.privetec_account_login_method_linear_layout, this, true)
        tvLoginOtp = findViewById(R.id.privetec_account_login_fragment_tv_login_otp)
        tvLoginPassword = findViewById(R.id.privetec_account_login_fragment_tv_login_password)
        initView()
    }

    private fun initView() {
        // Taps are not checked against the current choice. Tapping the tab that is already active
        // recolours it again and notifies the listener again.
        tvLoginOtp.setOnClickListener {
            tvLoginOtp.setTextColor(ContextCompat.getColor(context, R.color.combo_edittext_text_color))
            tvLoginPassword.setTextColor(
                ContextCompat.getColor(context, R.color.privetec_account_login_method_text_color))
            loginMethodListener?.onOtpLoginSelected()
        }
        // Mirror of the OTP handler with the two colours swapped, so exactly one tab carries the
        // active colour after any tap.
        tvLoginPassword.setOnClickListener {
            tvLoginPassword.setTextColor(ContextCompat.getColor(context, R.color.combo_edittext_text_color))
            tvLoginOtp.setTextColor(
                ContextCompat.getColor(context, R.color.privetec_account_login_method_text_color))
            loginMethodListener?.onPasswordLoginSelected()
        }
    }

    interface OnLoginMethodSelectedListener {
        fun onOtpLoginSelected()
        fun onPasswordLoginSelected()
    }

    /**
     * Replaces any earlier listener; only the latest one receives selections.
     */
    fun setOnLoginMethodSelectedListener(listener: OnLoginMethodSelectedListener) {
        loginMethodListener = listener
    }
}
