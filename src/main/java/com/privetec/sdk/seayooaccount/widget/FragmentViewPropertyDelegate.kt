/*
 * Read-only property delegate that finds a fragment's view by ID on first read and caches it. The
 * ID comes from the first of these that is set: a positive viewId, a non-empty resource name, or a
 * name built from the fragment's class and property names and resolved through getId.
 */
package com.privetec.sdk.seayooaccount.widget

import android.view.View
import androidx.fragment.app.Fragment
import com.privetec.sdk.core.utils.camelToUnderscore
import com.privetec.sdk.core.utils.getId
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FragmentViewPropertyDelegate<T : View> : ReadOnlyProperty<Fragment, T> {
    private var viewId: Int
    private var viewIdName: String
    private var targetView: T? = null

    constructor(viewId: Int) {
        this.viewId = viewId
        this.viewIdName = ""
    }

    /**
     * Starts from viewId 0 so that getValue falls through to the name.
     */
    constructor(idName: String) : this(0) {
        this.viewIdName = idName
    }

    constructor() : this(0)

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        if (targetView == null){
            try {
                // A viewId of zero or less counts as unset.
                val target = viewId.takeIf { viewId > 0 }
                    ?: if (viewIdName.isNotEmpty()) getId(viewIdName, thisRef.requireContext())
                    else getId(buildResourceIdName(thisRef.javaClass.simpleName, property.name), thisRef.requireContext())
                // Stays null if the fragment has no view yet or nothing matches. Exceptions, such
                // as requireContext on a detached fragment, are printed and also leave it null,
                // and then the !! below throws.
                targetView = thisRef.view?.findViewById(target)
            }catch (e: Exception){
                e.printStackTrace()
            }
        }
        return targetView!!
    }

    private fun buildResourceIdName(className: String, propertyName: String): String {
        return (className.camelToUnderscore() + "_" + propertyName.camelToUnderscore())
    }
}
