/*
 * Installs its own editor-action listener and text watcher once at construction. Both kinds of
 * event go to a single replaceable OnComboEditActionListener, so the owner sets one listener to
 * react to both submit keys and edits.
 */
package com.privetec.sdk.combo.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText

/**
 * Text field that reports NEXT/DONE from the keyboard and each text change to one listener.
 */
class ComboEditView(context: Context, attrs: AttributeSet) : AppCompatEditText(context, attrs) {
    private var editListener: OnComboEditActionListener? = null

    /**
     * The text as typed, untrimmed.
     */
    val textContent: String
        get() = text.toString()

    init {
        super.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            val isDeal = actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE
            if (isDeal) {
                editListener?.onEditorActionListener()
            }
            // Returning true consumes NEXT and DONE, so the platform's default handling for them
            // (moving focus, closing the keyboard) is skipped. Other actions keep the platform
            // behaviour.
            isDeal
        })
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                editListener?.afterTextChanged(s)
            }
        })
    }

    fun setOnEditorActionListener(listener: OnComboEditActionListener) {
        editListener = listener
    }

    interface OnComboEditActionListener {
        fun onEditorActionListener()

        /**
         * The empty default body means a listener only needs to implement onEditorActionListener.
         */
        fun afterTextChanged(s: Editable?) {}
    }
}
