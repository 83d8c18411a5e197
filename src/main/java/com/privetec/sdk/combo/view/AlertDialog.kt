/*
 * Wraps one dialog layout behind chained setters. Each setter writes a view and returns the
 * dialog, and the button setters also install the click handler that decides whether the dialog
 * closes before the listener runs.
 */
package com.privetec.sdk.combo.view

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.privetec.sdk.R
import com.privetec.sdk.core.view.BaseDialog

/**
 * Message dialog with a content text, an optional title and one or two buttons. The setters return
 * the dialog so they can be chained before safelyShow.
 */
class AlertDialog(activity: Activity) : BaseDialog(activity) {

    private val tvTitle: TextView
    private val tvContent: TextView
    private val btnLeft: TextView
    private val btnRight: TextView

    init {
        setContentView(R.layout.combo_dialog_alert)
        // The dialog is not cancelable, so back presses and outside taps are ignored and a button
        // is the only way out.
        setCancelable(false)
        tvTitle = findViewById(R.id.combo_alert_tv_title)
        tvContent = findViewById(R.id.combo_alert_tv_content)
        btnLeft = findViewById(R.id.combo_alert_btn_left)
        btnRight = findViewById(R.id.combo_alert_btn_right)
    }

    /**
     * The title view is made visible only here. A dialog built without this call relies on the
     * layout's own visibility for the title.
     */
    fun setContentTitle(title: String): AlertDialog {
        tvTitle.text = title
        tvTitle.visibility = View.VISIBLE
        return this
    }

    fun setContentText(text: String): AlertDialog {
        tvContent.text = text
        return this
    }

    /**
     * color is a color resource id, resolved through the dialog's context. The text and listener
     * are then set as in the overload below.
     */
    fun setLeftButtonText(@ColorRes color: Int, text: String, listener: AlertDialogLeftListener): AlertDialog {
        btnLeft.setTextColor(ContextCompat.getColor(context, color))
        return setLeftButtonText(text, listener)
    }

    /** The left button always closes the dialog, then calls the listener. */
    fun setLeftButtonText(text: String, listener: AlertDialogLeftListener?): AlertDialog {
        btnLeft.text = text
        btnLeft.setOnClickListener {
            dismiss()
            listener?.onLeftClickListener()
        }
        return this
    }

    /** With isDismiss false the dialog stays open after the right button is clicked. */
    fun setRightButtonText(text: String, listener: AlertDialogRightListener, isDismiss: Boolean): AlertDialog {
        btnRight.text = text
        btnRight.visibility = View.VISIBLE
        btnRight.setOnClickListener {
            if (isDismiss) dismiss()
            // When isDismiss is true, the listener runs after the dismiss, in the same order as
            // for the left button.
            listener.onRightClickListener()
        }
        return this
    }

    interface AlertDialogLeftListener {
        fun onLeftClickListener()
    }

    interface AlertDialogRightListener {
        fun onRightClickListener()
    }
}
