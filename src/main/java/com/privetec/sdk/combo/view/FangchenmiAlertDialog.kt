/*
 * Shows a fixed notice with one button. The click handler reads the listener field at click time,
 * so setKnowBtnClickListener may be called before or after the dialog is shown.
 */
package com.privetec.sdk.combo.view

import android.app.Activity
import android.widget.TextView
import com.privetec.sdk.R
import com.privetec.sdk.core.view.BaseDialog

/**
 * 防沉迷提示弹窗. Only its button closes it; the listener then runs.
 */
class FangchenmiAlertDialog(activity: Activity) : BaseDialog(activity) {

    /**
     * Null until set; a click then only closes the dialog.
     */
    private var listener: FangchenmiAlertDialogListener? = null

    init {
        setContentView(R.layout.combo_dialog_fangchenmi)
        setCancelable(false)
        findViewById<TextView>(R.id.combo_fangchenmi_btn_know).setOnClickListener {
            dismiss()
            listener?.onClickListener()
        }
    }

    fun setKnowBtnClickListener(listener: FangchenmiAlertDialogListener) {
        this.listener = listener
    }

    interface FangchenmiAlertDialogListener {
        fun onClickListener()
    }
}
