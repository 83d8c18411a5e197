/*
 * A base fragment that finds its layout by a name taken from its class, inflates that layout once
 * and keeps the View for later onCreateView calls, and calls initPresenter and then initView only
 * the first time a view is created. onAttach must run first, because it sets TAG, the layout name
 * and the layout id that onCreateView inflates. Navigation goes only through actions whose names
 * are built from the class name plus a suffix, and are checked against the current destination
 * before navigating. It also holds a "fromSource" argument, spaces out toasts and passes through
 * to the loading dialog and the auto-login preference.
 */
package com.privetec.sdk.seayooaccount.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.ToastUtils
import com.privetec.sdk.core.utils.SharePreferenceUtils
import com.privetec.sdk.core.utils.camelToUnderscore
import com.privetec.sdk.core.utils.getId
import com.privetec.sdk.core.utils.getLayoutId
import com.privetec.sdk.core.utils.printStackTrace
import com.privetec.sdk.seayooaccount.utils.PrivetecAccountLoadingDialogUtil
import com.privetec.sdk.seayooaccount.utils.autoLogin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

/**
 * A blank fragmentViewName means the layout name is taken from the class's simple name when the
 * fragment is attached.
 */
abstract class BaseFragment(private var fragmentViewName: String = "") : Fragment() {
    var TAG = ""
    private lateinit var clazzSimpleName: String
    private var fragmentViewId = 0
    private var fragmentView: View? = null
    private var coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    private var lastToastTime = 0L
    private val rootSource = "Root"
    /**
     * Stays "Root", so isRootFragment returns true, unless the arguments hold a "fromSource"
     * string.
     */
    private var fromSource = rootSource

    fun isRootFragment() = fromSource == rootSource

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // simpleName is null for anonymous classes, so each subclass must be a named class or this
        // line throws.
        clazzSimpleName = this::class.simpleName!!
        TAG = clazzSimpleName
        if (fragmentViewName.isBlank()) {
            fragmentViewName = clazzSimpleName.camelToUnderscore()
        }
        fragmentViewId = fragmentViewName.getLayoutId(context)
        LogUtils.d({ TAG }) { "onAttach(...) called" }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.d({ TAG }) { "onCreate(...) called" }
        arguments?.run {
            fromSource = this.getString("fromSource", rootSource)
        }
        LogUtils.d({ TAG }) { "fromSource = $fromSource" }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        LogUtils.d({ TAG }) { "onCreateView(...) called" }
        // The View is kept after the first inflation, so a fragment coming back from the back
        // stack gets the same View. attachToRoot is false because the fragment manager adds the
        // View to the container.
        if (fragmentView == null) fragmentView = inflater.inflate(fragmentViewId, container, false)
        return fragmentView!!
    }

    private var initialized = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtils.d({ TAG }) { "onViewCreated(...) called" }
        // Because the View is reused, its setup must not run twice. This flag belongs to the
        // instance, so only a new fragment instance runs initPresenter and initView again.
        if (initialized) {
            LogUtils.d({ TAG }) { "already initialized" }
        } else {
            LogUtils.d({ TAG }) { "initializing..." }
            initialized = true
            initPresenter()
            initView()
        }
    }

    abstract fun initView()

    abstract fun initPresenter()

    private fun navigateBy(resId: String, args: Bundle) {
        context?.run {
            val navigationResId = resId.getId(this)
            val navController = findNavController()

            // check current destination id
            if (navController.currentDestination?.id == navigationResId) {
                LogUtils.e({ "Navigation" }) { "Already at the destination, no need to navigate" }
                // This returns from navigateBy through the inline run. It has the same effect as
                // return@run below, because navigate is the last statement.
                return
            }

            // check current available action/destination
            if (navController.currentDestination?.getAction(navigationResId) == null) {
                LogUtils.e({ "Navigation" }) { "Navigation action/destination $resId cannot be found from the current destination" }
                return@run
            }

            navController.navigate(navigationResId, args)
        }
    }

    /**
     * Navigates through the action named "<this fragment>_<resId>" in snake case.
     *
     * @param resId action name suffix
     * @param args default is Bundle.EMPTY
     */
    fun navigateTo(resId: String, args: Bundle = Bundle.EMPTY) {
        // The action name is the class name through camelToUnderscore, then an underscore, then
        // resId through camelToUnderscore.
        navigateBy(
            "${clazzSimpleName.camelToUnderscore()}${'_'}${resId.camelToUnderscore()}",
            args
        )
    }

    fun navigateBack() {
         findNavController().popBackStack()
    }

    override fun onResume() {
        super.onResume()
        LogUtils.d({ TAG }) { "onResume(...) called" }
    }

    override fun onStop() {
        super.onStop()
        LogUtils.d({ TAG }) { "onStop(...) called" }
    }

    override fun onDestroy() {
        try {
            // Failures while cancelling are only logged, so super.onDestroy still runs.
            coroutineScope.cancel()
        } catch (e: Exception) {
            printStackTrace { e }
        } catch (e: Error) {
            printStackTrace { e }
        }

        super.onDestroy()
        LogUtils.d({ TAG }) { "onDestroy(...) called" }
    }

    override fun onDetach() {
        super.onDetach()
        LogUtils.d({ TAG }) { "onDetach(...) called" }
    }

    fun finishAndExit() {
        try {
            // requireActivity throws IllegalStateException when the fragment has no activity. The
            // error is swallowed, and activity?.finish in finally does nothing when activity is
            // null.
            requireActivity().finish()
        } catch (e: IllegalStateException) {
        } catch (e: Exception) {
        } finally {
            // finish the activity again if it is still attached
            try {
                activity?.finish()
            } catch (e: Exception) {
            }
        }
    }

    fun showToast(msg: String) {
        showShortToast(msg)
    }

    private fun showShortToast(msg: String?) {
        val nowTime = System.currentTimeMillis()
        // Toasts are throttled per fragment instance. lastToastTime starts at 0, so the first
        // toast shows. With a toast shown at 1000 ms, one at 2500 ms is dropped (1500 is not over
        // 2000), and one at 3100 ms is shown.
        if (nowTime - lastToastTime > 2000) {
            ToastUtils.show(msg)
            lastToastTime = nowTime
        }
    }

    //显示加载dialog
    fun showProcessingDialog(delayTime: Long = 0) {
        PrivetecAccountLoadingDialogUtil.show(delayTime)
    }

    fun dismissProcessingDialog() {
        PrivetecAccountLoadingDialogUtil.dismiss()
    }

    fun updateAutoLoginValue(auto: Boolean) {
        // Writes a shared preference, so the value outlives this fragment.
        SharePreferenceUtils.autoLogin = auto
    }
}
