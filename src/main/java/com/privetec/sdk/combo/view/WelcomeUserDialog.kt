/*
 * Shows a small square banner at the top of the screen welcoming a signed-in user, and closes it
 * by itself after three seconds. The credential type picks the text and icon: a Privetec
 * credential shows its mobile and a TapTap one the user's externalName, while any other type keeps
 * the layout defaults. The timer starts inside init, so a listener attached with
 * setSwitchAccountListener is read only when the timer ends or switch is tapped. Tapping switch
 * cancels the timer, so onFinish and onSwitchAccountListener never both run.
 */
package com.privetec.sdk.combo.view

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.os.CountDownTimer
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.privetec.sdk.R
import com.privetec.sdk.combo.model.account.Credential
import com.privetec.sdk.combo.model.account.PrivetecCredential
import com.privetec.sdk.combo.model.account.TapTapCredential
import com.privetec.sdk.combo.model.account.User
import com.privetec.sdk.core.utils.getStringById
import com.privetec.sdk.core.utils.hideNavigationBar
import com.privetec.sdk.core.view.BaseDialog

/**
 *  欢迎弹窗
 */
class WelcomeUserDialog(context: Context, user:User,credential:Credential) : BaseDialog(context) {

    private lateinit var comboWelcomeIvIcon: ImageView
    private lateinit var comboWelcomeTvId: TextView
    private lateinit var comboWelcomeTvSwitch: TextView
    private var timer: CountDownTimer? = null
    /**
     * Stays null unless set. Both callbacks are then skipped, but the dialog still closes.
     */
    private var listener: WelcomeDialogListener? = null

    init {
        window?.apply {
            setGravity(Gravity.TOP) //顶部
            decorView.setBackgroundResource(android.R.color.transparent)
            val width = context.resources.getDimension(R.dimen.combo_welcome_dialog_width).toInt()
            // Width and height both use the same dimension, truncated from pixels to an int, so
            // the window is square.
            setLayout(width, width) //设置宽高
        }
        setContentView(R.layout.combo_welcome_layout)
        window?.let { openFullScreenModel(it) }
        hideNavigationBar(window)
        setCancelable(false)
        comboWelcomeIvIcon = findViewById(R.id.combo_welcome_iv_icon)
        comboWelcomeTvId = findViewById(R.id.combo_welcome_tv_id)
        comboWelcomeTvSwitch = findViewById(R.id.combo_welcome_tv_switch)
        //判断是Seayoo账号还是TapTap
        if (credential is PrivetecCredential){
            comboWelcomeTvId.text = getShowName(credential.mobile)
            comboWelcomeIvIcon.setImageResource(R.drawable.combo_privetec_icon)
        }else if (credential is TapTapCredential){
            comboWelcomeTvId.text = getShowName(user.externalName)
            comboWelcomeIvIcon.setImageResource(R.drawable.combo_tap_icon)
        }

        //切换账号点击事件
        comboWelcomeTvSwitch.setOnClickListener {
            dismiss()
            // Cancelling stops onFinish from firing later and telling the listener the welcome
            // ended normally after the user chose to switch.
            cancelTimer()
            listener?.onSwitchAccountListener()
        }
        //开始倒计时
        startTimer()
    }

    private fun cancelTimer(){
        timer?.cancel()
    }
    /**
     * Returns this so it can be chained onto the constructor, and must be called within the three
     * seconds for onFinish to reach it.
     */
    fun setSwitchAccountListener(listener: WelcomeDialogListener):WelcomeUserDialog{
        this.listener =listener
        return this
    }

    /**
     * Fills the banner string resource's format arguments with text, such as the mobile or
     * external name.
     */
    private fun getShowName(text: String): String {
        return String.format(getStringById(R.string.combo_login_welcome_banner_text), text)
    }

    @TargetApi(Build.VERSION_CODES.P)
    private fun openFullScreenModel(window: Window) {
        // The cutout mode exists only from API 28; older devices keep their window attributes
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        }
    }
    /**
     * 开始倒计时
     */
    private fun startTimer() {
        // Runs 3000 ms in total with a tick every 1000 ms; onTick does nothing, so only the end
        // matters.
        timer = object : CountDownTimer(3 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                // The listener hears onFinish before the dialog is dismissed.
                listener?.onFinish()
                dismiss()
            }
        }
        timer?.start()
    }

    interface WelcomeDialogListener {
        fun onFinish()
        fun onSwitchAccountListener()
    }
}
