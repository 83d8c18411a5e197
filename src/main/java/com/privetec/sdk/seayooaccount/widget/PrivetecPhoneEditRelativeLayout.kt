/*
 * Wraps a phone-number field that accepts only digits in a bordered box, with a clear icon that
 * shows while the field holds text. Each constructor inflates the layout, looks up the box, field
 * and clear icon, and loads the focused and unfocused drawables. It then calls initView, which
 * must run after those lookups because its listeners read the lateinit fields. Typed or pasted
 * text passes a digit filter and then an 11-character cap. Focus changes swap the box drawable,
 * and edits and IME Next/Done go to the single listener set through setOnEditorActionListener.
 */
package com.privetec.sdk.seayooaccount.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.privetec.sdk.seayooaccount.R
import java.util.regex.Pattern

class PrivetecPhoneEditRelativeLayout : RelativeLayout {
    private var TAG = "PrivetecEditRelativeLayout"
    private lateinit var rootLayout: RelativeLayout
    private lateinit var editText: EditText
    private lateinit var ivDelete: ImageView
    /**
     * Loaded once per instance and reassigned as the inner box background on every focus change
     * and in enableViewState.
     */
    private var focusBackground: Drawable? = null
    private var unFocusBackground: Drawable? = null
    /**
     * Only one listener is kept; while it is null, edits and Next/Done presses still update the
     * view but nobody is notified.
     */
    private var editListener: OnEditorActionListener? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.privetec_account_phone_edit_relative_layout, this, true)
        rootLayout = findViewById(R.id.privetec_account_perl_layout)
        editText = findViewById(R.id.privetec_account_perl_et_content)
        ivDelete = findViewById(R.id.privetec_account_perl_iv_delete)
        focusBackground = ContextCompat.getDrawable(context, R.drawable.combo_rectangle_edittext_get_focus)
        unFocusBackground = ContextCompat.getDrawable(context, R.drawable.combo_rectangle_edittext_lost_focus)
        // The outer view starts with the unfocused drawable. The clear icon is INVISIBLE rather
        // than GONE, so it keeps its space in the layout until text appears.
        this.background = unFocusBackground
        ivDelete.visibility = View.INVISIBLE
        initView()
    }

    constructor(context: Context) : super(context) {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.privetec_account_phone_edit_relative_layout, this, true)
        rootLayout = findViewById(R.id.privetec_account_perl_layout)
        editText = findViewById(R.id.privetec_account_perl_et_content)
        ivDelete = findViewById(R.id.privetec_account_perl_iv_delete)
        focusBackground = ContextCompat.getDrawable(context, R.drawable.combo_rectangle_edittext_get_focus)
        unFocusBackground = ContextCompat.getDrawable(context, R.drawable.combo_rectangle_edittext_lost_focus)
        this.background = unFocusBackground
        ivDelete.visibility = View.INVISIBLE
        initView()
    }

    private fun initView() {
        // Clearing the field fires the text watcher, which hides the icon again and passes the now
        // empty text to afterTextChanged.
        ivDelete.setOnClickListener {
            editText.text.clear()
        }
        // Drops every non-digit from the inserted text, and the returned text replaces the source.
        // For example, pasting "138-0013 8000" inserts "13800138000".
        val filter = InputFilter { source, _, _, _, _, _ ->
            Pattern.compile("\\D").matcher(source).replaceAll("")
        }
        // The box drawable follows focus, but the icon only shows when focus is gained and text is
        // already present.
        editText.setOnFocusChangeListener { _, hasFocus ->
            rootLayout.background = if (hasFocus) focusBackground else unFocusBackground
            // ivDelete 可见性取决于 editText内容
            ivDelete.visibility = if (hasFocus && editText.text.isNotEmpty()) {
                View.VISIBLE
            } else View.INVISIBLE
        }
        // Next and Done are consumed by returning true after notifying the listener, so the IME's
        // default handling for them is skipped. Any other action returns false and keeps the
        // default behaviour.
        editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                editListener?.onEditorActionListener()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
                return
            }

            // Unlike the focus handler, this shows the icon for any non-empty text, whether or not
            // the field has focus.
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                ivDelete.visibility = if (!charSequence.isNullOrEmpty()) {
                    View.VISIBLE
                } else View.INVISIBLE
            }

            override fun afterTextChanged(editable: Editable) {
                editListener?.afterTextChanged(editable)
            }
        })
        // The filters run in array order, so non-digits are removed before the length cap counts.
        // For example, a 14-character paste with 3 separators into an empty field keeps all 11
        // digits.
        editText.filters = arrayOf(filter, InputFilter.LengthFilter(11))
        // The inner box also starts unfocused, matching the outer background set in the
        // constructor.
        rootLayout.background = unFocusBackground
    }

    fun setOnEditorActionListener(listener: OnEditorActionListener) {
        this.editListener = listener
    }

    interface OnEditorActionListener {
        fun onEditorActionListener()
        fun afterTextChanged(editable: Editable?)
    }

    /**
     * Because of the filters, the result holds only digits and at most 11 characters; it is an
     * empty string when nothing was typed.
     */
    fun getTextContent(): String {
        return editText.text.toString()
    }

    fun setEditEnabled(enabled: Boolean) {
        editText.isEnabled = enabled
    }

    fun setTextHint(hintText: String) {
        editText.hint = hintText
    }

    /**
     * requestFocus can fire the focus listener, which sets the focused drawable. The assignment
     * after it then wins, so enableViewState(false) leaves the field focused but drawn unfocused.
     */
    fun enableViewState(isFocused: Boolean) {
        editText.requestFocus()
        rootLayout.background = if (isFocused) focusBackground else unFocusBackground
    }
}
