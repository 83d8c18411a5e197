/*
 * Full-screen transparent dialog that hosts a WebView supplied by the caller. The constructor
 * configures the window and attaches the layout. System UI is hidden in onCreate and again
 * whenever focus returns. addWebView swaps the given WebView into rootLayout, replacing any
 * earlier child.
 */
package com.privetec.sdk.seayooaccount.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebView
import android.widget.LinearLayout
import com.privetec.sdk.core.utils.hideSystemUI
import com.privetec.sdk.seayooaccount.R

/**
 * 用于承载验证码容器的对话框
 */
class CaptchaWebDialog(context: Context) :
    Dialog(context, R.style.TransparentDialogTheme) {
    private val tag = "CaptchaWebDialog"

    init {
        // Must run before content is set on the window, which happens a few lines below.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.let {
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            it.setGravity(Gravity.CENTER)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // A zero dim amount leaves whatever is behind the dialog undimmed.
            it.setDimAmount(0.0f)
            val rootView = LayoutInflater.from(context)
                .inflate(R.layout.privetec_account_captcha_web_dialog, null)
            it.setContentView(rootView)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Neither the back key nor an outside touch closes it, so the dialog has to be dismissed
        // from code.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window.hideSystemUI()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Reapplied on every focus gain, not only once in onCreate.
        if (hasFocus) {
            window.hideSystemUI()
        }
    }

    fun addWebView(webView: WebView): CaptchaWebDialog {
        webView.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        webView.setBackgroundColor(Color.TRANSPARENT)
        (webView.parent as? ViewGroup)?.removeView(webView)
        val rootLayout = findViewById<LinearLayout>(R.id.rootLayout)
        rootLayout.removeAllViews()
        rootLayout.addView(webView)
        return this
    }
}
