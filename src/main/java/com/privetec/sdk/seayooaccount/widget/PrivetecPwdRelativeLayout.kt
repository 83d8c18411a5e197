/*
 * Builds a password box with a show/hide eye icon and a forgot-password link. Both constructors
 * inflate the layout, look up the box, field, link and icon, and load the focus drawables. They
 * then call initView, whose listeners rely on those fields already being set. Focus swaps the box
 * drawable, and the eye switches the field's input type between masked and visible text. Edits,
 * IME Next/Done and link taps go to two listeners that are set separately.
 */
package com.privetec.sdk.seayooaccount.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.privetec.sdk.seayooaccount.R

class PrivetecPwdRelativeLayout : RelativeLayout {
    private var TAG = PrivetecPwdRelativeLayout::class.java.simpleName
    private lateinit var rlPwd: RelativeLayout
    private lateinit var etPwd: EditText
    private lateinit var tvForgetPwd: TextView
    private lateinit var ivRevealing: ImageView
    private var focusBackground: Drawable? = null
    private var unFocusBackground: Drawable? = null
    /**
     * Each listener is optional; while one is null, its events are simply not forwarded.
     */
    private var editListener: OnEditorActionListener? = null
    private var forgetPasswordListener: OnForgetPasswordListener? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.privetec_account_pwd_relative_layout, this, true)
        rlPwd = findViewById(R.id.privetec_account_ssrl_layout)
        etPwd = findViewById(R.id.privetec_account_ssrl_et_pwd)
        tvForgetPwd = findViewById(R.id.privetec_account_ssrl_tv_forget_password)
        ivRevealing = findViewById(R.id.privetec_account_ssrl_iv_revealing)
        focusBackground = ContextCompat.getDrawable(context, R.drawable.combo_rectangle_edittext_get_focus)
        unFocusBackground = ContextCompat.getDrawable(context, R.drawable.combo_rectangle_edittext_lost_focus)
        this.background = unFocusBackground
        initView()
    }

    constructor(context: Context) : super(context) {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.privetec_account_pwd_relative_layout, this, true)
        rlPwd = findViewById(R.id.privetec_account_ssrl_layout)
        etPwd = findViewById(R.id.privetec_account_ssrl_et_pwd)
        tvForgetPwd = findViewById(R.id.privetec_account_ssrl_tv_forget_password)
        ivRevealing = findViewById(R.id.privetec_account_ssrl_iv_revealing)
        focusBackground = ContextCompat.getDrawable(context, R.drawable.combo_rectangle_edittext_get_focus)
        unFocusBackground = ContextCompat.getDrawable(context, R.drawable.combo_rectangle_edittext_lost_focus)
        this.background = unFocusBackground
        initView()
    }

    private fun initView() {
        // Only the box drawable follows focus here; unlike the phone field, there is no clear icon
        // to update.
        etPwd.setOnFocusChangeListener { _, hasFocus ->
            rlPwd.background = if (hasFocus) focusBackground else unFocusBackground
        }

        ivRevealing.setOnClickListener { ivRevealing.isSelected = !ivRevealing.isSelected }
        ivRevealing.isSelected = true
        // A view keeps a single click listener, so this one replaces the listener set just above.
        // The check compares the whole input type exactly, so any value other than TEXT|PASSWORD,
        // including one with extra flags, becomes masked on the next tap.
        ivRevealing.setOnClickListener {
            if (etPwd.inputType == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                etPwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                ivRevealing.setImageResource(R.drawable.privetec_account_item_open_eye)
            } else {
                etPwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                ivRevealing.setImageResource(R.drawable.privetec_account_item_close_eye)
            }
            // Places the caret after the last character once the input type has changed; for an
            // 8-character password that is position 8.
            etPwd.setSelection(etPwd.text.length)
        }
        // Only forwards the tap, and nothing happens while no forget-password listener is set.
        tvForgetPwd.setOnClickListener {
            forgetPasswordListener?.onForgetPasswordClick()
        }
        // Next and Done are consumed after notifying the listener; other actions return false and
        // keep the IME default.
        etPwd.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                editListener?.onEditorActionListener()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        etPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
                return
            }

            // There is no per-keystroke UI update; only afterTextChanged forwards anything.
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                return
            }

            override fun afterTextChanged(editable: Editable) {
                editListener?.afterTextChanged(editable)
            }
        })
    }

    fun setOnEditorActionListener(listener: OnEditorActionListener) {
        this.editListener = listener
    }

    fun setOnForgetPasswordListener(listener: OnForgetPasswordListener) {
        this.forgetPasswordListener = listener
    }

    interface OnEditorActionListener {
        fun onEditorActionListener()
        /**
         * Unlike the phone field's listener, afterTextChanged here receives a non-null Editable.
         */
        fun afterTextChanged(editable: Editable)
    }

    interface OnForgetPasswordListener {
        fun onForgetPasswordClick()
    }

    /**
     * Returns the raw text with no filter or trimming, or an empty string when nothing was typed.
     */
    fun getPassword(): String {
        return etPwd.text.toString()
    }
}
