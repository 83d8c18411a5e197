/*
 * Base activity that records each created instance in a shared weak-reference list so finishAll
 * can close them together. onCreate also runs initView and then initPresenter for subclasses to
 * override.
 */
package com.privetec.sdk.seayoostore.view

import android.os.Bundle
import com.privetec.sdk.core.utils.extendIntoNotchArea
import com.privetec.sdk.core.view.BaseActivity
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

abstract class ComboBaseActivity : BaseActivity() {
    companion object {
        /**
         * Weak references let finished activities be collected; copy-on-write lets finishAll
         * iterate while onDestroy removes entries.
         */
        private val activities = CopyOnWriteArrayList<WeakReference<ComboBaseActivity>>()
    }

    protected var TAG: String = ""

    private var backPressedAction: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activities.add(WeakReference(this))

        // Uses the runtime class, so each subclass gets its own name.
        TAG = this::class.simpleName!!
        window?.extendIntoNotchArea()
        initView()
        initPresenter()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Identity comparison removes only this instance's entry.
        activities.removeAll { it.get() === this }
    }

    override fun onBackPressed() {
        backPressedAction?.invoke()
    }

    @JvmOverloads
    open fun finishAll(isAnim: Boolean = true) {
        activities.forEach { acRef ->
            (acRef.get() as ComboBaseActivity).finish()
        }
    }

    protected open fun initView() {}

    protected open fun initPresenter() {}
}
