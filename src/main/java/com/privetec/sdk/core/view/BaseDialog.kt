/*
 * Base dialog that drops the title feature before any subclass can set its content view.
 */
package com.privetec.sdk.core.view

import android.app.Dialog
import android.content.Context
import android.view.Window

/** Base of the SDK's dialogs: no title bar, so the content layout fills the dialog. */
open class BaseDialog(context: Context) : Dialog(context) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }
}
