/*
 * Modal two-button confirmation dialog for deleting an account. The caller sets a listener and
 * then shows the dialog. onCreate builds the view, sizes the window and wires both buttons. Each
 * button calls its listener method and then dismisses, and these clicks are the only way the
 * dialog closes.
 */
package com.privetec.sdk.seayooaccount.widget

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.privetec.sdk.core.utils.hideNavigationBar
import com.privetec.sdk.core.view.BaseDialog
import com.privetec.sdk.seayooaccount.R

class DeleteAccountTipDialog(context: Context) : BaseDialog(context){

    private lateinit var contentTextView: TextView
    private lateinit var btnCancel: Button
    private lateinit var btnConfirm: Button
    /**
     * Optional; with none set, both buttons just dismiss.
     */
    private var listener: DeleteAccountTipDialogListener? = null

    interface DeleteAccountTipDialogListener {
        fun onCancelListener()
        fun onConfirmListener()
    }

    /**
     * Returns this so it can be chained with show(). The click handlers read the field only when
     * tapped, so it may be set before or after showing.
     */
    fun setDeleteAccountTipDialogListener(listener: DeleteAccountTipDialogListener): DeleteAccountTipDialog {
        this.listener = listener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.let { it.hideNavigationBar() }
        val view = LayoutInflater.from(context)
            .inflate(R.layout.privetec_account_delete_account_tip_dialog, null)
        setContentView(view)
        window?.let { windowInternal ->
            windowInternal.decorView.setBackgroundResource(android.R.color.transparent)
            // Width comes from a dimension resource, and height wraps the content.
            windowInternal.setLayout(
                context.resources.getDimension(R.dimen.privetec_account_delete_account_tip_dialog_width).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        // The back key does not close it.
        setCancelable(false)
        contentTextView = view.findViewById(R.id.privetec_account_delete_account_tip_dialog_tv_content)
        btnCancel = view.findViewById(R.id.privetec_account_delete_account_tip_dialog_btn_cancel)
        btnConfirm = view.findViewById(R.id.privetec_account_delete_account_tip_dialog_btn_confirm)
        btnCancel.setOnClickListener {
            // The listener runs before dismiss().
            listener?.onCancelListener()
            dismiss()
        }

        btnConfirm.setOnClickListener {
            listener?.onConfirmListener()
            dismiss()
        }
    }
}
