/*
 * Collects a name and a number for a real-name check during account linking and passes them to
 * RealNamePresenter, which answers through the IRealNameMVP.View callbacks below. initPresenter
 * must run before any submit path fires, because presenter is lateinit. Submission comes from the
 * debounced button or the number field's editor action. While loading is shown, the inputs and the
 * button stay disabled. On success the pending link result receives the cached current account,
 * the link listener is told, and the fragment exits.
 */
package com.privetec.sdk.seayooaccount.view

import android.text.Editable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.privetec.sdk.combo.widget.ComboEditView
import com.privetec.sdk.core.utils.UIUtils
import com.privetec.sdk.seayooaccount.entity.AccountInfo
import com.privetec.sdk.seayooaccount.mvp.IRealNameMVP
import com.privetec.sdk.seayooaccount.presenter.RealNamePresenter
import com.privetec.sdk.seayooaccount.support.AccountApi
import com.privetec.sdk.seayooaccount.support.action
import com.privetec.sdk.seayooaccount.utils.AndroidUtil
import com.privetec.sdk.seayooaccount.utils.isHideCloseButton
import com.privetec.sdk.seayooaccount.utils.HtmlUrlHelper
import com.privetec.sdk.seayooaccount.widget.FragmentViewPropertyDelegate

internal class PrivetecAccountLinkRealNameFragment : BaseFragment(), IRealNameMVP.View {

    /**
     * Assigned only in initPresenter; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: RealNamePresenter

    private val ivClose by FragmentViewPropertyDelegate<ImageView>()
    private val ivBack by FragmentViewPropertyDelegate<ImageView>()
    private val tvTip by FragmentViewPropertyDelegate<TextView>()
    private val etName by FragmentViewPropertyDelegate<ComboEditView>()
    private val etNumber by FragmentViewPropertyDelegate<ComboEditView>()
    private val btnSubmit by FragmentViewPropertyDelegate<Button>()


    override fun initPresenter() {
        presenter = RealNamePresenter(this)
    }

    override fun initView() {
        ivClose.run {
            // The close icon is hidden when isHideCloseButton is true, but the back icon here is
            // never hidden, so the user can always return to the link list.
            visibility = if (isHideCloseButton) View.GONE else View.VISIBLE
            action = { doClose() }
        }
        ivBack.action = { doBack() }

        context?.apply {
            HtmlUrlHelper.formatRealNameProtocolUrl(this, tvTip)
        }
        btnSubmit.setOnClickListener {
            // Rapid repeat taps are dropped so doSubmit is not sent twice for one intent.
            if (UIUtils.isQuickDoubleClick()) {
                return@setOnClickListener
            }
            doSubmitInfo()
        }

        etName.setOnEditorActionListener(object :
            ComboEditView.OnComboEditActionListener {
            override fun onEditorActionListener() {
                AndroidUtil.hideKeyBoard(activity)
                // The name field's action key only dismisses the keyboard and focus; it does not
                // submit.
                etName.clearFocus()
            }
        })

        etNumber.setOnEditorActionListener(object :
            ComboEditView.OnComboEditActionListener {
            override fun onEditorActionListener() {
                AndroidUtil.hideKeyBoard(activity)
                etNumber.clearFocus()
                // The action key on the number field submits, acting like the button.
                doSubmitInfo()
            }

            override fun afterTextChanged(s: Editable?) {
                // The keyboard hides only when the text is exactly 18 characters; null text yields
                // a null length, which never equals 18.
                if (s?.toString()?.length == 18) {
                    AndroidUtil.hideKeyBoard(activity)
                }
            }

        })
    }

    private fun doClose() {
        // Both leaving paths turn auto-login off; only onRealNameSuccess turns it on.
        updateAutoLoginValue(false)

        AccountApi.instance.accountNotifyListener?.onLoginCancel()

        finishAndExit()
    }

    private fun doBack() {
        updateAutoLoginValue(false)
        navigateTo("link_action") //返回到绑定列表
    }

    private fun doSubmitInfo() {
        presenter.doSubmit(
            etName.textContent,
            etNumber.textContent
        )
    }


    override fun onRealNameSuccess(result: AccountInfo) {
        updateAutoLoginValue(true)
        // If linkSuccessResult is null, no listener is told, yet auto-login is already true and
        // the fragment still exits.
        AccountApi.instance.linkSuccessResult?.let { linkResult ->
            linkResult.loginSuccessResult = AccountApi.instance.cacheCurAccount
            AccountApi.instance.accountNotifyListener?.onLinkAccountSuccess(linkResult)
        }
        finishAndExit()
    }

    override fun onRealNameFailure(error: String, msg: String) {
        showToast(msg)
    }

    override fun showLoginLoading(delayTime: Long) {
        showProcessingDialog(delayTime)
        // Locking the fields and button keeps input fixed while a request is pending;
        // stopLoginLoading undoes each step.
        updateInputEditStatus(false)
        btnSubmit.isEnabled = false
    }

    override fun stopLoginLoading() {
        updateInputEditStatus(true)
        btnSubmit.isEnabled = true
        dismissProcessingDialog()
    }

    /**
     * Both callers pass the flag explicitly, so the default is never used here.
     */
    private fun updateInputEditStatus(enable: Boolean = true) {
        etName.isEnabled = enable
        etNumber.isEnabled = enable
    }
}
