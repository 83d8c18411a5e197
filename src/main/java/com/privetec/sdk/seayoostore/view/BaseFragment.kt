/*
 * Base fragment that finds its layout from the class name, inflates that layout once and reuses
 * the view, runs presenter and view setup once, and navigates by building action ids from its own
 * name and a target name. onAttach must run first, because it sets clazzSimpleName, TAG and the
 * layout id that onCreateView and navigateTo use. onCreate reads "fromSource" from the arguments
 * so isRootFragment can tell whether the fragment was opened with a source. onDestroy dismisses
 * the shared loading dialog and cancels the coroutine scope.
 */
package com.privetec.sdk.seayoostore.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.camelToUnderscore
import com.privetec.sdk.core.utils.getId
import com.privetec.sdk.core.utils.getLayoutId
import com.privetec.sdk.core.utils.printStackTrace
import com.privetec.sdk.seayoostore.mvp.IView
import com.privetec.sdk.seayoostore.utils.PrivetecStoreLoadingDialogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

/**
 * fragmentViewName names the layout resource; when it is blank, onAttach builds the name from the
 * class name.
 */
abstract class BaseFragment(var fragmentViewName: String = "") : Fragment(), IView {

    var TAG = ""

    /**
     * This scope runs on Dispatchers.IO and is cancelled in onDestroy but never recreated, so
     * later launches in it do not run.
     */
    var coroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * 类名
     */
    private lateinit var clazzSimpleName: String

    /**
     * 子类布局id
     */
    private var fragmentViewId = 0

    /**
     * 是否已设置视图
     */
    private var initialized = false

    var fragmentView: View? = null

    private val rootSource = "Root"

    /**
     * This is true when no "fromSource" argument was passed, because rootSource is the default in
     * both the field and onCreate.
     */
    fun isRootFragment() = fromSource == rootSource

    /**
     * 该fragment是从哪里跳转来的
     */
    var fromSource: String = rootSource

    override fun onAttach(context: Context) {
        super.onAttach(context)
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
        // 获取从哪里跳转过来
        arguments?.let {
            fromSource = it.getString("fromSource", rootSource)
        }
        LogUtils.d({ TAG }) { "fromSource = $fromSource" }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LogUtils.d({ TAG }) { "onCreateView(...) called" }
        // The inflated view is stored and returned again when the view is recreated, so the same
        // View instance comes back each time.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(fragmentViewId, container, false)
        }
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtils.d({ TAG }) { "onViewCreated(...) called" }
        // initialized is never reset, so initPresenter and initView run only once per instance,
        // even when onViewCreated fires again for the kept view.
        if (initialized) {
            LogUtils.d({ TAG }) { "already initialized" }
        } else {
            LogUtils.d({ TAG }) { "initializing..." }
            initialized = true
            initPresenter()
            initView(view)
        }
    }

    private fun navigateBy(resId: String, args: Bundle) {
        context?.let {
            val destinationId = resId.getId(it)
            val navController = findNavController()
            // Returning here avoids a second navigation when the target is already on screen.
            if (navController.currentDestination?.id == destinationId) {
                LogUtils.e({ "Navigation" }) { "Already at the destination, no need to navigate" }
                return
            }
            // Navigation happens only if the current destination has an action with this id;
            // otherwise an error is logged and nothing changes.
            navController.currentDestination?.getAction(destinationId)?.let {
                navController.navigate(destinationId, args)
            } ?: LogUtils.e({ "Navigation" }) { "Navigation action/destination $resId cannot be found from the current destination" }
        }
    }

    fun navigateTo(resId: String, args: Bundle = Bundle.EMPTY) {
        // The id name is this class name and resId, each passed through camelToUnderscore and
        // joined by an underscore.
        navigateBy("${clazzSimpleName.camelToUnderscore()}_${resId.camelToUnderscore()}", args)
    }

    fun navigateBack() {
        findNavController().popBackStack()
    }

    override fun onDestroy() {
        // The loading dialog is shared through a utility object, so it is dismissed here to keep
        // it from outliving this fragment.
        dismissProcessingDialog()
        try {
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
        // requireActivity throws IllegalStateException when the fragment is detached; the finally
        // block then tries activity?.finish(), which can also run a second finish when the
        // fragment is attached.
        try {
            requireActivity().finish()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                activity?.finish()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * This setter only changes the visibility of the kept view; while fragmentView is null it just
     * stores the flag.
     */
    var hidden: Boolean = false
        set(value){
            field = value
            if (value) {
                fragmentView?.visibility = View.GONE
            } else {
                fragmentView?.visibility = View.VISIBLE
            }
        }


    override fun showProcessingDialog() {
        PrivetecStoreLoadingDialogUtil.show()
    }

    override fun dismissProcessingDialog() {
        PrivetecStoreLoadingDialogUtil.dismiss()
    }

    /**
     * This is an extension on any Fragment that reads the receiver's isAdded.
     */
    val Fragment.isActive: Boolean get() = isAdded

    abstract fun initPresenter()

    abstract fun initView(view: View)

}
