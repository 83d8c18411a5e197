/*
 * Shows a full-screen login chooser that cannot be closed with the back key, and the companion
 * keeps at most one of them on screen by dismissing the previous one before showing a new one.
 * Views are found only after the layout is set. The guest option depends on IdPManager reporting
 * GUEST as available. The last credential, if any, picks the welcome text and the recent-guest
 * marker. Closing reports a user-cancelled login to IdPManager, and the guest button dismisses the
 * dialog and starts a GUEST login.
 */
package com.privetec.sdk.combo.view

import android.app.Activity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.privetec.sdk.R
import com.privetec.sdk.combo.manager.IdPManager
import com.privetec.sdk.combo.model.LoginCancelMessage
import com.privetec.sdk.combo.model.account.Credential
import com.privetec.sdk.combo.model.account.IdP
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.cause.UserCancelled
import com.privetec.sdk.core.utils.ToastUtils
import com.privetec.sdk.core.utils.getStringById
import com.privetec.sdk.core.utils.setFullScreen
import com.privetec.sdk.core.view.BaseDialog

class GlobalLoginDialog(activity: Activity, private val lastCredential: Credential? = null) : BaseDialog(activity) {
    companion object {
        /**
         * Holds the dialog currently shown, so that show and dismiss can reach it from anywhere.
         */
        private var globalLoginDialog: GlobalLoginDialog? = null
        fun show(activity: Activity, lastCredential: Credential? = null) {
            dismiss()
            globalLoginDialog = GlobalLoginDialog(activity, lastCredential)
            globalLoginDialog?.show()
        }

        fun dismiss() {
            globalLoginDialog?.dismiss()
        }
    }
    private lateinit var closeBtn:ImageView
    private lateinit var emailLoginBtn:LinearLayout
    private lateinit var guestLoginBtn:LinearLayout
    private lateinit var otherLoginMethods:LinearLayout
    private lateinit var ivGuestRecent:ImageView
    private lateinit var tvWelcome:TextView
    init {
         setContentView(R.layout.combo_activity_global_login)
         // With back and outside taps ignored, the dialog closes only through the close button,
         // the guest button or the companion's dismiss.
         setCancelable(false)
         // However it closes, the companion lets go of it, unless a newer one has taken its place.
         setOnDismissListener { if (globalLoginDialog === this) globalLoginDialog = null }
         window?.also {
            setFullScreen(it)
            it.setLayout(MATCH_PARENT, MATCH_PARENT)
         }
        // Must follow setContentView: the lateinit views are looked up in that layout and don't
        // exist before it.
        initView()

        // The separator row and the guest button are shown or hidden together, so the separator
        // never stands alone.
        if (IdPManager.isIdpAvailable(IdP.GUEST)) {
            guestLoginBtn.visibility = View.VISIBLE
            otherLoginMethods.visibility = View.VISIBLE
        } else {
            guestLoginBtn.visibility = View.GONE
            otherLoginMethods.visibility = View.GONE
        }

        // With no last credential, the welcome text and the recent marker keep whatever the layout
        // gives them.
        lastCredential?.let {
            // The credential's idp string is mapped back to an IdP. GUEST shows the recent marker
            // and the welcome-back title, PRIVETEC_ACCOUNT only the title, and anything else the
            // plain welcome title.
            when(IdP.fromDomain(it.idp)) {
                IdP.GUEST -> {
                    ivGuestRecent.visibility = View.VISIBLE
                    tvWelcome.text = getStringById(R.string.combo_login_welcome_back_title)
                }
                IdP.PRIVETEC_ACCOUNT -> {
                    tvWelcome.text = getStringById(R.string.combo_login_welcome_back_title)
                }
                else -> {
                    tvWelcome.text = getStringById(R.string.combo_login_welcome_title)
                }
            }
        }

        closeBtn.setOnClickListener {
            dismiss()
            // The cancel error wraps UserCancelled, so callers can tell a user close from a failed
            // login.
            IdPManager.onLoginCancel(LoginCancelMessage(loginError = Errors.create(UserCancelled())))
        }
        // Only shows a long toast; the dialog stays open and no login starts.
        emailLoginBtn.setOnClickListener { ToastUtils.showLong("功能未开放") }
        guestLoginBtn.setOnClickListener { guestLogin() }
    }

    private fun initView() {
        closeBtn = findViewById(R.id.iv_close)
        emailLoginBtn = findViewById(R.id.ll_btn_email)
        guestLoginBtn = findViewById(R.id.ll_btn_guest)
        otherLoginMethods = findViewById(R.id.ll_or)
        ivGuestRecent = findViewById(R.id.iv_guest_recent)
        tvWelcome = findViewById(R.id.tv_welcome)
    }

    private fun guestLogin() {
        dismiss()
        IdPManager.login(IdP.GUEST)
    }

}
