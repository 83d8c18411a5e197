/*
 * Shows a token login screen for accounts that have logged in before, preselecting the cached last
 * account when the fragment is constructed. In initView it either hides the layout and starts a
 * token login at once when auto-login is set, or shows the layout for the user to choose. It
 * serves as the View of TokenLoginPresenter, which calls back into the login result and loading
 * methods. History accounts load on an IO coroutine into historyAccountInfoList, which the
 * drop-down popup, refreshHistoryAccountView and the invalid-token cleanup all read.
 * choiceHistoryAccount holds the account that the enter button submits.
 */
package com.privetec.sdk.seayooaccount.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.SharePreferenceUtils
import com.privetec.sdk.core.utils.UIUtils
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.entity.HistoryAccount
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.manager.QuickLoginManager
import com.privetec.sdk.seayooaccount.mvp.ITokenLoginMVP
import com.privetec.sdk.seayooaccount.presenter.TokenLoginPresenter
import com.privetec.sdk.seayooaccount.support.AccountApi
import com.privetec.sdk.seayooaccount.support.ClientError
import com.privetec.sdk.seayooaccount.support.ServerError
import com.privetec.sdk.seayooaccount.support.action
import com.privetec.sdk.seayooaccount.utils.HistoryAccountDB
import com.privetec.sdk.seayooaccount.utils.autoLogin
import com.privetec.sdk.seayooaccount.utils.isHideCloseButton
import com.privetec.sdk.seayooaccount.utils.isHideLogo
import com.privetec.sdk.seayooaccount.widget.FragmentViewPropertyDelegate
import com.privetec.sdk.seayooaccount.widget.HistoryAccountAdapter
import com.privetec.sdk.seayooaccount.widget.PrivetecCheckImageView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 用于Token登录
 */
internal class PrivetecAccountTokenLoginFragment : BaseFragment(), ITokenLoginMVP.View {
    private val ivLogo: ImageView by FragmentViewPropertyDelegate()
    private val tvLogo: TextView by FragmentViewPropertyDelegate()
    private val lvRoot: RelativeLayout by FragmentViewPropertyDelegate()
    private val ivClose: ImageView by FragmentViewPropertyDelegate()
    private val tvPhone: TextView by FragmentViewPropertyDelegate()
    private val scivSelectAccount: PrivetecCheckImageView by FragmentViewPropertyDelegate()
    private val btnEnterGame: Button by FragmentViewPropertyDelegate()
    private val tvOtherAccount: TextView by FragmentViewPropertyDelegate()
    private val rlPhone: RelativeLayout by FragmentViewPropertyDelegate()

    /**
     * Stays null until the IO load started in initView finishes, so showPop and
     * refreshHistoryAccountView do nothing before then.
     */
    private var historyAccountInfoList: MutableList<HistoryAccount>? = null
    private lateinit var loginPresenter: TokenLoginPresenter
    /**
     * False while a silent auto-login runs, so onLoginFailure knows it must reveal the hidden
     * layout.
     */
    private var showUI = false
    /**
     * The account whose userId and token doNext submits; it changes through the popup or after a
     * history record is deleted.
     */
    private var choiceHistoryAccount: HistoryAccount? = null
    private var selectPopupWindow: PopupWindow? = null

    /**
     * Runs at construction, before initView, so the auto-login branch and the phone label can both
     * read the cached account.
     */
    init {
        choiceHistoryAccount = AccountApi.getInstance().cacheLastLoggedInAccount
    }

    override fun initPresenter() {
        loginPresenter = TokenLoginPresenter(this)
    }

    override fun initView() {
        val autoLogin = SharePreferenceUtils.autoLogin
        // Auto-login passes true as the third argument and is requested only when a cached account
        // exists.
        if (autoLogin) {
            showUI = false
            lvRoot.visibility = View.GONE
            choiceHistoryAccount?.run {
                loginPresenter.doTokenLogin(userId, token, true)
            }
        } else {
            showUI = true
            lvRoot.visibility = View.VISIBLE
            LogUtils.d({ TAG }, { "normal token login" })
        }
        if (isHideLogo) {
            ivLogo.visibility = View.GONE
            tvLogo.visibility = View.VISIBLE
        } else {
            ivLogo.visibility = View.VISIBLE
            tvLogo.visibility = View.GONE
        }
        ivClose.visibility =
            if (isHideCloseButton) View.GONE else View.VISIBLE
        ivClose.action = {
            doClose()
        }
        // The check image drives the popup: checked opens it and unchecked dismisses it.
        scivSelectAccount.setOnClickListener(object : PrivetecCheckImageView.ClickListener {
            override fun onClickListener(check: Boolean) {
                if (check) {
                    showHistoryAccount()
                } else {
                    hideHistoryAccount()
                }
            }
        })
        btnEnterGame.setOnClickListener {
            // Rapid repeat taps are ignored, so one press sends one login request.
            if (UIUtils.isQuickDoubleClick()) return@setOnClickListener
            doNext()
        }
        tvOtherAccount.action = {
            openOtherLoginView()
        }
        tvPhone.text = choiceHistoryAccount?.mobile
        // Tapping the phone row goes through the check image, so its checked state and the popup
        // stay in step.
        rlPhone.action = {
            scivSelectAccount.onClick();
        }
        // Runs off the main thread; opening the popup before this finishes shows nothing, because
        // showPop returns early on null.
        CoroutineScope(Dispatchers.IO).launch {
            historyAccountInfoList = loginPresenter.getHistoryAccounts()
        }
    }

    /**
     * Each open builds a new PopupWindow, footer and adapter from the current list.
     */
    private fun showPop() {
        historyAccountInfoList?.run {
            val view = LayoutInflater.from(activity)
                .inflate(
                    R.layout.privetec_account_history_account_options,
                    null
                )
            val lvHistoryAccounts =
                view.findViewById<ListView>(R.id.privetec_account_lv_history_accounts)
            //脚布局 切换其他账号
            val footerView = layoutInflater.inflate(
                R.layout.privetec_account_history_accounts_footer,
                null
            )
            // The footer first toggles the selector, closing the popup, then leaves for
            // other-account login.
            footerView.setOnClickListener {
                scivSelectAccount.onClick();
                openOtherLoginView()
            }
            lvHistoryAccounts.addFooterView(footerView)
            val historyAdapter = HistoryAccountAdapter(this@PrivetecAccountTokenLoginFragment, this)
            lvHistoryAccounts.adapter = historyAdapter
            selectPopupWindow = PopupWindow(view)
            selectPopupWindow?.run {
                //弹窗外部不可触摸
                isOutsideTouchable = false
                //宽度等于输入框宽度
                width =
                    (resources.getDimension(R.dimen.privetec_account_fragment_root_view_width) - 2 * resources.getDimension(
                        R.dimen.privetec_account_fragment_root_view_padding_lr
                    )).toInt()
                //弹窗高度
                height = resources.getDimension(R.dimen.privetec_account_popup_window_height).toInt()
                // Anchored below the phone row and shifted down by 10 pixels.
                showAsDropDown(rlPhone, 0, 10)
                setBackgroundDrawable(ColorDrawable(Color.parseColor("#F3F6F8")))
            }

            // Positions from size upward belong to the footer. For example, with 3 accounts,
            // positions 0 to 2 select an account and position 3 only logs.
            lvHistoryAccounts.setOnItemClickListener { _, _, position, _ ->
                if (position in 0 until size) {
                    choiceHistoryAccount = this[position]
                    tvPhone.text = choiceHistoryAccount!!.mobile
                    // Uses the same toggle as a tap on the selector, so the listener set in
                    // initView closes the popup.
                    scivSelectAccount.onClick()
                    historyAdapter.notifyDataSetChanged()
                } else {
                    LogUtils.d(
                        { TAG },
                        { "Tried to access non-existing position" }
                    )
                }
            }
        }
    }

    private fun hideHistoryAccount() {
        selectPopupWindow?.dismiss()
    }

    private fun showHistoryAccount() {
        showPop()
    }

    /**
     * The listener is told of the cancel, if one is set, before the flow closes.
     */
    private fun doClose() {
        AccountApi.getInstance().accountNotifyListener?.onLoginCancel()
        finishAndExit()
    }

    /**
     * With no selected account, nothing is sent.
     */
    private fun doNext() {
        choiceHistoryAccount?.let { historyAccountInfo ->
            loginPresenter.doTokenLogin(
                historyAccountInfo.userId,
                historyAccountInfo.token,
                false
            )
        }
    }

    /**
     * 跳转其他账号登录页面
     */
    private fun openOtherLoginView(hideBack: Boolean = false) = activity?.let { context ->
        if (QuickLoginManager.isPreLoginSuccess) {
            // When one-tap pre-login has succeeded, that flow takes over and this fragment closes.
            // Otherwise hideBack is passed to the other-account screen under back_hide.
            QuickLoginManager.login(context, hideBack)//一键登录
            finishAndExit()
        } else {
            val bundle = Bundle()
            bundle.putBoolean("back_hide", hideBack)
            navigateTo("other_account_action", bundle)
        }
    }

    /**
     *当历史账号-1时手动调用刷新历史账户的view
     */
    fun refreshHistoryAccountView(){
        // An empty list means no saved accounts remain, so the popup closes and other-account
        // login opens with back hidden. Otherwise the first entry becomes the selection.
        historyAccountInfoList?.let { infos->
            if (infos.size == 0) {
                hideHistoryAccount()
                openOtherLoginView(true)
            } else {
                tvPhone.text = infos[0].mobile
                choiceHistoryAccount =  infos[0]
            }
        }
    }


    override fun onLoginSuccess(result: LoginSuccessResult) {
        // The result is cached before any branch, and the success notification below reads it back
        // from this cache.
        AccountApi.getInstance().cacheCurAccount = result
        // 是否是“注销中”状态
        if (result.user.status == "deleting") {
            finishAndExit()
            AccountApi.getInstance().showDeleteDialog()
            return
        }
        // Reached only past the deleting check, so a deleting account never changes this value.
        updateAutoLoginValue(true)
        // 是否需要实名认证
        if (result.realNameRequired) {
            //打开实名认证
            openRealNameView()
        } else {
            //走判断，避免空指针，并且不会影响流程
            AccountApi.getInstance().cacheCurAccount?.run {
                AccountApi.getInstance().accountNotifyListener?.onLoginSuccess(this)
            }
            //直接结束所有流程，回到游戏
            finishAndExit()
        }
    }

    override fun onLoginFailure(error: String, msg: String) {
        // After a silent auto-login the root is still hidden, so it is shown here so that the
        // toast's context is visible.
        if (!showUI) {
            lvRoot.visibility = View.VISIBLE
        }
        showToast(msg)
        // A token rejected by either the server or the client deletes the selected record, reloads
        // the history list and then updates the UI.
        if (error == ServerError.INVALID_TOKEN.error || error == ClientError.INVALID_TOKEN.error) {
            //token失效则删除本地记录
            CoroutineScope(Dispatchers.IO).launch {
                // With no selection there is nothing to delete, so the coroutine ends without
                // touching the list.
                val info = choiceHistoryAccount ?: return@launch
                //删除选择的
                HistoryAccountDB().deleteInfoByUserId(info.userId)
                //删除后再获取一次
                historyAccountInfoList = HistoryAccountDB().loadAll()
                // The UI changes run on the main dispatcher. An empty list opens other-account
                // login with back hidden; otherwise the first entry is selected and other-account
                // login opens with back visible.
                MainScope().launch {
                    historyAccountInfoList?.run {
                        if (size == 0) {
                            hideHistoryAccount()
                            openOtherLoginView(true)
                        } else {
                            //设置显示最顶上的 手机号，并选中它
                            tvPhone.text = this[0].mobile
                            choiceHistoryAccount = this[0]
                            openOtherLoginView(false)
                        }
                    }
                }
            }
        }
    }

    override fun showProcessLoading() {
        showProcessingDialog()
    }

    override fun stopProcessLoading() {
        dismissProcessingDialog()
    }

    /**
     * Disabling the button blocks a second submit while the request runs; stopLoginLoading
     * re-enables it and dismisses the dialog.
     */
    override fun showLoginLoading(delayTime: Long) {
        showProcessingDialog(delayTime)
        btnEnterGame.isEnabled = false
    }

    override fun stopLoginLoading() {
        btnEnterGame.isEnabled = true
        stopProcessLoading()
    }

    private fun openRealNameView() {
        navigateTo("realname_action")
    }
}
