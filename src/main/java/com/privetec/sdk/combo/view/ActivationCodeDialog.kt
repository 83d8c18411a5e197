/*
 * Collects an activation code and sends it with the ticket through ComboClient, keeping a loading
 * spinner up during the exchange. The caller learns the outcome only through the two callbacks.
 */
package com.privetec.sdk.combo.view

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.privetec.sdk.R
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.combo.utils.LoadingDialogUtil
import com.privetec.sdk.core.utils.ToastUtils
import com.privetec.sdk.core.view.BaseDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 激活码弹窗: sends the code entered for the user's activationTicket. onDone runs once the server
 * accepts it; a refused code is toasted and the dialog stays. Cancel closes it and runs onCancel.
 */
class ActivationCodeDialog(
    activity: Activity,
    private val activationTicket: String,
    private val onDone: () -> Unit,
    private val onCancel: (Activity) -> Unit,
) : BaseDialog(activity) {

    private val etCode: EditText

    init {
        setContentView(R.layout.combo_dialog_activation_code)
        // Back presses and outside taps do nothing, so the dialog ends only through its buttons.
        setCancelable(false)
        etCode = findViewById(R.id.combo_activation_et_code)
        findViewById<TextView>(R.id.combo_activation_btn_confirm).setOnClickListener {
            // Surrounding spaces are removed, but an empty code is still sent.
            activate(etCode.text.toString().trim())
        }
        findViewById<TextView>(R.id.combo_activation_btn_cancel).setOnClickListener {
            dismiss()
            onCancel(activity)
        }
    }

    private fun activate(activationCode: String) {
        LoadingDialogUtil.show()
        CoroutineScope(Dispatchers.Main).launch {
            try {
                ComboClient.activate(activationTicket, activationCode)
                // The spinner and the dialog close before onDone runs, so onDone starts with
                // neither on screen.
                LoadingDialogUtil.dismiss()
                dismiss()
                onDone()
            } catch (e: InternalError) {
                LoadingDialogUtil.dismiss()
                ToastUtils.show(e.errorMsg)
            }
        }
    }
}
