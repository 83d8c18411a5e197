/*
 * Inflates the loading layout and clears the window's default background, so only the layout's own
 * views appear over the screen.
 */
package com.privetec.sdk.combo.view

import android.content.Context
import com.privetec.sdk.R
import com.privetec.sdk.core.view.BaseDialog

/**
 * A spinner on a transparent window, shown while a request runs.
 */
class LoadingDialog(context: Context) : BaseDialog(context) {
    init {
        setContentView(R.layout.combo_dialog_loading)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
}
