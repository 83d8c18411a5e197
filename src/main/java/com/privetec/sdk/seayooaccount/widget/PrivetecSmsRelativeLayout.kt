/*
 * Builds a compound SMS-code input: a numeric field, a clear icon and a send-code button whose
 * clicks only notify countDownListener, leaving the host to call startCountDown. The constructors
 * inflate the layout and bind the views before initView wires the focus, editor-action and text
 * listeners. The timing flag is set by startCountDown and cleared when the timer finishes, and
 * while it is set isEnableView and enableGetSmsCodeState do nothing. When the timer ends, the
 * button becomes enabled and selected with the resend label, then onFinishListener fires;
 * onDestroy cancels any running timer.
 */
package com.privetec.sdk.seayooaccount.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.privetec.sdk.seayooaccount.R

class PrivetecSmsRelativeLayout : RelativeLayout {

    private val TAG = "PrivetecSmsRelativeLayout"
    // 默认总时间 60s
    private val CONSTANT_TOTAL_TIME = 60 * 1000L


    // 倒计时总时间
    private var totalCountDownTime = CONSTANT_TOTAL_TIME

    // 正在倒计时
    private var timing = false

    // 是否已经启动了倒计时
    private var hadTimer = false

    // 是否取消了倒计时
    private var isTimerCancelled = false

    // 倒计时完成接口
    private var countDownListener: StartCountDownListener? = null

    // 软键盘监听接口
    private var editListener: OnEditorActionListener? = null

    /**
     * Loaded once per constructor and swapped onto rlSmsCode by the focus listener and by
     * enableGetSmsCodeViewState.
     */
    private var focusBackground: Drawable? = null
    private var unFocusBackground: Drawable? = null

    // 倒计时计数器
    private var timer: CountDownTimer? = null
    /**
     * Bound in both constructors before initView runs, which reads all four.
     */
    private lateinit var rlSmsCode: RelativeLayout
    private lateinit var etSmsCode: EditText
    private lateinit var tvGetSmsCode: TextView
    private lateinit var ivDelete: ImageView

    /**
     * Programmatic constructor with the same setup as the XML constructor below, so a change to
     * one must be copied to the other.
     */
    constructor(context: Context) : super(context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.privetec_account_sms_relative_layout, this, true)
        rlSmsCode = findViewById(R.id.privetec_account_ssrl_layout)
        etSmsCode = findViewById(R.id.privetec_account_ssrl_et_sms_code)
        tvGetSmsCode = findViewById(R.id.privetec_account_ssrl_tv_get_sms_code)
        ivDelete = findViewById(R.id.privetec_account_ssrl_iv_delete)

        focusBackground = ContextCompat.getDrawable(
            context,
            R.drawable.combo_rectangle_edittext_get_focus
        )
        unFocusBackground = ContextCompat.getDrawable(
            context,
            R.drawable.combo_rectangle_edittext_lost_focus
        )

        // Sets the root layout's own background; initView separately gives rlSmsCode the unfocused
        // drawable.
        background = unFocusBackground
        etSmsCode.inputType = InputType.TYPE_CLASS_NUMBER
        // The clear icon starts hidden because the field starts empty.
        ivDelete.visibility = View.INVISIBLE
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.privetec_account_sms_relative_layout, this, true)
        rlSmsCode = findViewById(R.id.privetec_account_ssrl_layout)
        etSmsCode = findViewById(R.id.privetec_account_ssrl_et_sms_code)
        tvGetSmsCode = findViewById(R.id.privetec_account_ssrl_tv_get_sms_code)
        ivDelete = findViewById(R.id.privetec_account_ssrl_iv_delete)

        focusBackground = ContextCompat.getDrawable(
            context,
            R.drawable.combo_rectangle_edittext_get_focus
        )
        unFocusBackground = ContextCompat.getDrawable(
            context,
            R.drawable.combo_rectangle_edittext_lost_focus
        )

        background = unFocusBackground
        etSmsCode.inputType = InputType.TYPE_CLASS_NUMBER
        ivDelete.visibility = View.INVISIBLE
        initView()
    }

    private fun initView() {
        // 清空验证码
        ivDelete.setOnClickListener {
            etSmsCode.text.clear()
        }

        // 控制背景和关闭按钮的显示
        etSmsCode.setOnFocusChangeListener { _, hasFocus ->
            rlSmsCode.background = if (hasFocus) focusBackground else unFocusBackground
            // The icon shows here only when the field is focused and has text, while the text
            // watcher below shows it for any non-empty text, focused or not.
            ivDelete.visibility =
                if (hasFocus && etSmsCode.text.isNotEmpty()) View.VISIBLE else View.INVISIBLE
        }
        // Initial label; startCountDown replaces it with seconds left and finishCountDown with the
        // resend label.
        tvGetSmsCode.text = tvGetSmsCode.context.getString(R.string.combo_mobile_send_otp_button)
        // 启动倒计时监听
        tvGetSmsCode.setOnClickListener {
            // Only notifies the listener; the countdown starts only when the host calls
            // startCountDown.
            countDownListener?.onStartListener()
        }

        // 设置编辑监听
        enableGetSmsCodeState(false)
        // The enableGetSmsCodeState(false) call above runs before any countdown, so the button
        // starts disabled and unselected until the host enables it.
        rlSmsCode.background = unFocusBackground
        etSmsCode.setOnEditorActionListener { _, actionId, _ ->
            val isDeal = actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE
            if (isDeal) {
                editListener?.onEditorActionListener()
            }
            // Returning true consumes only NEXT and DONE; any other action falls through to
            // default handling.
            isDeal
        }

        etSmsCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // A null text counts as empty and hides the icon.
                val isChanged = text?.isNotEmpty() ?: false
                ivDelete.visibility = if (isChanged) View.VISIBLE else View.INVISIBLE
            }

            override fun afterTextChanged(text: Editable?) {
                // Fires on every edit, including the clear done by ivDelete.
                editListener?.afterTextChanged(text)
            }
        })
    }

    fun startCountDown() {
        // Set first so that isEnableView and enableGetSmsCodeState ignore callers until
        // finishCountDown clears it.
        timing = true
        hadTimer = true
        // Focuses the code field and shows the focused background.
        enableGetSmsCodeViewState(true)
        isTimerCancelled = false
        // Written directly because enableGetSmsCodeState would now return early.
        tvGetSmsCode.isSelected = false
        tvGetSmsCode.isEnabled = false
        // Ticks every 1000 ms and shows whole seconds left, truncated, so 59400 ms shows "59 s".
        timer = object : CountDownTimer(totalCountDownTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tvGetSmsCode.text = "${millisUntilFinished / 1000} s"
            }

            override fun onFinish() {
                cancel()
                // finishCountDown clears timing first, so its enableGetSmsCodeState(true) takes
                // effect and leaves the button enabled and selected.
                finishCountDown()
                tvGetSmsCode.isEnabled = true
                // The listener runs only after the button is usable again.
                countDownListener?.onFinishListener()
            }
        }.also { it.start() }
    }

    /**
     * Stops further ticks and onFinish; timing is not cleared here, so the enable methods keep
     * returning early afterwards.
     */
    fun onDestroy() {
        timer?.cancel()
    }

    private fun finishCountDown() {
        timing = false
        // Restores the 60 000 ms total for the next countdown.
        totalCountDownTime = CONSTANT_TOTAL_TIME
        enableGetSmsCodeState(true)
        tvGetSmsCode.text = context.getString(R.string.combo_mobile_resend_otp_button)
    }

    fun setStartCountDownListener(listener: StartCountDownListener) {
        countDownListener = listener
    }

    fun setOnEditorActionListener(listener: OnEditorActionListener) {
        editListener = listener
    }

    fun isEnableView(enable: Boolean) {
        // Ignored during a countdown, so neither the button nor the field can be toggled
        // mid-timer.
        if (timing) return
        tvGetSmsCode.isEnabled = enable
        etSmsCode.isEnabled = enable
    }

    /**
     * Returns the raw field text, an empty string if nothing was typed, with no length check.
     */
    fun getSmsCode(): String {
        return etSmsCode.text.toString()
    }

    fun enableGetSmsCodeState(enable: Boolean) {
        if (timing) return
        // Enabled and selected always end up equal here; each is written only when it differs.
        if (tvGetSmsCode.isEnabled != enable) {
            tvGetSmsCode.isEnabled = enable
        }
        if (tvGetSmsCode.isSelected != enable) {
            tvGetSmsCode.isSelected = enable
        }
    }

    private fun enableGetSmsCodeViewState(enable: Boolean) {
        // If focus actually moves, the focus listener also runs and sets the background from its
        // own rule.
        etSmsCode.requestFocus()
        rlSmsCode.background = if (enable) focusBackground else unFocusBackground
    }

    /**
     * onStartListener fires on each send-button click; onFinishListener fires after the timer
     * ends.
     */
    interface StartCountDownListener {
        fun onStartListener()
        fun onFinishListener()
    }

    /**
     * onEditorActionListener fires for the NEXT or DONE keys; afterTextChanged fires after every
     * edit.
     */
    interface OnEditorActionListener {
        fun onEditorActionListener()
        fun afterTextChanged(text: Editable?)
    }
}
